/*
 * Screen for starting an instant meeting. The user picks video or voice with two toggle buttons,
 * and a theme must be typed before the toolbar action is enabled. Tapping that action asks the
 * presenter to start an instant meeting in the chosen mode. The presenter reaches this activity
 * through register, and the meeting and meeting-list callbacks from the view interface do nothing
 * here.
 */
package com.hikvision.cloudConference.activity

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import callback.Callbacks
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.view.EditItemView
import com.hikvision.cloudConference.view.MeetingView
import com.hikvision.cloudConference.view.MyToolbar
import conference.view.MeetingPresenter
import conference.view.MeetingView as IMeetingPresenter

class StartTempActivity : AppCompatActivity(), MeetingView {

    var toolbar: MyToolbar? = null
    var videoButton: TextView? = null
    var voiceButton: TextView? = null
    /**
     * Stays null until register runs. Until then the toolbar action does nothing.
     */
    var meetingPresenter: IMeetingPresenter? = null
    /**
     * Video is selected by default. updateButtonStyles runs only when the choice changes, so the
     * first appearance comes from the layout.
     */
    var isVideoMeeting = true
    var meetingThemeInput: EditItemView? = null

    /**
     * Gives the presenter this activity as its context.
     */
    override fun getHostContext(): Context = this

    override fun register(presenter: Callbacks.ResultCallback) {
        // The cast requires an IMeetingPresenter. Any other ResultCallback throws
        // ClassCastException.
        meetingPresenter = presenter as IMeetingPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_temp_meeting_layout)
        initViews()
        MeetingPresenter.obtain(this)
    }

    private fun initViews() {
        initToolbar()
        videoButton = findViewById(R.id.video_meeting)
        voiceButton = findViewById(R.id.voice_meeting)
        meetingThemeInput = findViewById(R.id.meeting_theme)
        // Tapping the button that is already selected does nothing, so styles are redrawn only on
        // a real change.
        videoButton?.setOnClickListener {
            if (!isVideoMeeting) {
                isVideoMeeting = true
                updateButtonStyles()
            }
        }
        voiceButton?.setOnClickListener {
            if (isVideoMeeting) {
                isVideoMeeting = false
                updateButtonStyles()
            }
        }
        // Enables the toolbar action only while the theme is non-empty; clearing the text disables
        // it again. The theme text itself is not passed to startInstantMeeting.
        meetingThemeInput?.setOnTextChangedListener {
            val enable = !(it.isNullOrEmpty())
            toolbar?.setRightEnable(enable)
        }
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.meeting_toolbar)
        toolbar?.getBack()?.setOnClickListener {
            finish()
        }
        toolbar?.getRightView()?.setOnClickListener {
            // The click listener is always attached, so the enabled state set by the theme input
            // is checked here before the meeting starts.
            if (toolbar?.isRightEnable() == true) {
                meetingPresenter?.startInstantMeeting(isVideoMeeting)
            }
        }
    }

    /**
     * The selected button gets a blue background with white text, and the other gets a white
     * background with blue text. The left and right drawables keep each button's own side shape.
     */
    private fun updateButtonStyles() {
        // Uses the application context only to resolve drawables and colors.
        val context = getApplicationContext()
        context?.let {
            if (isVideoMeeting) {
                videoButton?.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.meeting_config_left_blue_button
                    )
                videoButton?.setTextColor(ContextCompat.getColor(context, R.color.white))
                voiceButton?.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.meeting_config_right_white_button
                    )
                voiceButton?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.meeting_config_button_blue
                    )
                )
            } else {
                videoButton?.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.meeting_config_left_white_button
                    )
                videoButton?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.meeting_config_button_blue
                    )
                )
                voiceButton?.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.meeting_config_right_blue_button
                    )
                voiceButton?.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }


    }

    /**
     * Left empty; a meeting delivered to this view is ignored.
     */
    override fun showMeeting(meeting: ZMMeeting) {

    }

    /**
     * Left empty; a meeting list delivered to this view is ignored.
     */
    override fun showMeetingList(myMeetingList: List<MyMeeting>) {
    }
}
