/*
 * Lets the user choose video or voice for an instant meeting and start it. Two TextViews act as a
 * two-part switch: a click on either one sets videoMode and restyles both, and the start button
 * passes videoMode to the presenter. The presenter comes in through register, as a MeetingView
 * callback. MeetingPresenter.obtain(this) runs on every onResume, and until register has run the
 * start button does nothing.
 */
package com.hikvision.cloudConference.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import callback.Callbacks.ResultCallback
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.utils.ViewClickUtils
import com.hikvision.cloudConference.view.EditItemView
import com.hikvision.cloudConference.view.MeetingView
import conference.view.MeetingView as IMeetingPresenter
import conference.view.MeetingPresenter

/**
 * 创建临时会议界面
 */
class TempMeetingTV : Fragment() , MeetingView{

    /**
     * Stays null until register is called; only the start button reads it.
     */
    private var presenter :IMeetingPresenter? = null

    override fun getHostContext(): Context? {
        return context
    }

    /**
     * The incoming ResultCallback is cast to the conference MeetingView type, so a callback of any
     * other type throws ClassCastException here.
     */
    override fun register(presenter: ResultCallback) {
        this.presenter = presenter as IMeetingPresenter
    }

    //true 视频 false 音频
    private var videoMode = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_temp_meeting_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        MeetingPresenter.obtain(this)
    }

    private fun initViews() {
        ViewClickUtils.setOnClick(requireView().findViewById<TextView>(R.id.video_meeting)){
            // Each click acts only on a real change, so tapping the mode that is already selected
            // restyles nothing.
            if (!videoMode){
                videoMode = true
                updateButtonStyles()
            }
        }
        ViewClickUtils.setOnClick(requireView().findViewById<TextView>(R.id.voice_meeting)){
            if (videoMode){
                videoMode = false
                updateButtonStyles()
            }
        }
        ViewClickUtils.setOnClick(requireView().findViewById<Button>(R.id.start_immediately)){
            // Reads videoMode at click time, so the last toggle before the click decides the
            // meeting type. If no presenter has been registered yet, the click is ignored.
            presenter?.startInstantMeeting(videoMode)
        }
        // Fills the topic field with a default title.
        requireView().findViewById<EditItemView>(R.id.meeting_theme)
            .setContent(getString(R.string.temp_meeting))
    }

    /**
     * Paints the selected half blue with white text and the other half white with blue text. Video
     * mode makes the left (video) button blue and the right (voice) button white, and voice mode
     * swaps them. It is not called from initViews, so the first look comes from the layout itself.
     * Because of the context and view null checks, a call after the view is gone does nothing.
     */
    private fun updateButtonStyles() {
        context?.let { cxt ->
            if (videoMode) {
                view?.findViewById<TextView>(R.id.video_meeting)
                    ?.background = ContextCompat.getDrawable(cxt,
                    R.drawable.meeting_config_left_blue_button
                )
                view?.findViewById<TextView>(R.id.video_meeting)?.setTextColor(
                    ContextCompat.getColor(cxt, R.color.white)
                )
                view?.findViewById<TextView>(R.id.voice_meeting)
                    ?.background = ContextCompat.getDrawable(cxt,
                    R.drawable.meeting_config_right_white_button
                )
                view?.findViewById<TextView>(R.id.voice_meeting)?.setTextColor(
                    ContextCompat.getColor(cxt, R.color.meeting_config_button_blue)
                )
            } else {
                view?.findViewById<TextView>(R.id.video_meeting)
                    ?.background = ContextCompat.getDrawable(cxt,
                    R.drawable.meeting_config_left_white_button
                )
                view?.findViewById<TextView>(R.id.video_meeting)?.setTextColor(
                    ContextCompat.getColor(cxt, R.color.meeting_config_button_blue)
                )
                view?.findViewById<TextView>(R.id.voice_meeting)
                    ?.background = ContextCompat.getDrawable(cxt,
                    R.drawable.meeting_config_right_blue_button
                )
                view?.findViewById<TextView>(R.id.voice_meeting)?.setTextColor(
                    ContextCompat.getColor(cxt, R.color.white)
                )
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showMeeting(meeting: ZMMeeting) {

    }

    override fun showMeetingList(myMeetingList: List<MyMeeting>) {
    }
}
