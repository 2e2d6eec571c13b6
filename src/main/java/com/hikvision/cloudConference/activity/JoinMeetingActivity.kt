/*
 * Lets the user join a meeting with a meeting code and display name, with video on or off as set
 * by a switch. onCreate sets up the toolbar before the input views, because the text listeners in
 * initViews enable or disable the toolbar's right action. MeetingPresenter.obtain hands the
 * activity to the presenter, which comes back through register. After that, a right-action click
 * checks the code length and either passes name, code and video flag to joinMeeting or shows an
 * error snackbar.
 */
package com.hikvision.cloudConference.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import callback.Callbacks
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.utils.SpUtils
import com.hikvision.cloudConference.view.EditItemView
import com.hikvision.cloudConference.view.MeetingView
import com.hikvision.cloudConference.view.MyToolbar
import com.hikvision.cloudConference.view.TextSwitchButtonView
import conference.view.MeetingView as IMeetingPresenter
import conference.view.MeetingPresenter

class JoinMeetingActivity : AppCompatActivity(),MeetingView {

    var joinPresenter: IMeetingPresenter? = null
    var toolbar: MyToolbar? = null
    var meetingCodeView: EditItemView? = null
    var userNameView: EditItemView? = null
    var openVideoSwitch: TextSwitchButtonView? = null

    /**
     * True only for a non-empty code of at least 8 characters: "12345678" passes, while "1234567"
     * fails and leads to the snackbar path in initToolbar.
     */
    private fun isMeetingCodeValid(): Boolean {
        val content = meetingCodeView?.getContent()
        return !TextUtils.isEmpty(content) && content!!.length >= 8
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_meeting_layout)
        initToolbar()
        initViews()
        // joinPresenter stays null until register is called back, and until then the join
        // click does nothing.
        MeetingPresenter.obtain(this)
    }

    private fun initViews() {
        meetingCodeView = findViewById(R.id.meeting_code)
        userNameView = findViewById(R.id.user_name)
        openVideoSwitch = findViewById(R.id.open_video)

        // The last stored name, defaulting to empty, is filled in before the listeners below
        // exist, so prefilling cannot change whether the right action is enabled.
        val userName = SpUtils.getInstance().getString(ApiUrlsHolder.API_URLS.lastUserName, "")
        userName?.let {
            userNameView?.setContent(it)
        }

        // Each listener gets its own field's new text and reads the other field from its view, so
        // the right action is enabled only while both fields are non-empty.
        meetingCodeView?.setOnTextChangedListener {
            if (TextUtils.isEmpty(it) || TextUtils.isEmpty(userNameView?.getContent())) {
                toolbar?.setRightEnable(false)
                return@setOnTextChangedListener
            }
             toolbar?.setRightEnable(true)
        }

        userNameView?.setOnTextChangedListener {
            if (TextUtils.isEmpty(it) || TextUtils.isEmpty(meetingCodeView?.getContent())) {
                toolbar?.setRightEnable(false);
                return@setOnTextChangedListener
            }
            toolbar?.setRightEnable(true)
        }
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.meeting_toolbar)
        toolbar?.getBack()?.setOnClickListener { finish() }
        toolbar?.getRightView()?.setOnClickListener { view:View ->
            if (toolbar?.isRightEnable() == true) {
                if (isMeetingCodeValid()) {
                    // A null field falls back to an empty string and a null switch to false, and
                    // the third argument is always passed empty.
                    joinPresenter?.joinMeeting(userNameView?.getContent()?:"", meetingCodeView?.getContent()?:"", "",openVideoSwitch?.isChecked()?:false)
                } else {
                    val mySnackbar =
                        Snackbar.make(view, "会议码错误，请重试！", Snackbar.LENGTH_SHORT)
                    mySnackbar.show()
                    meetingCodeView?.setDividerError()
                }
            }
        }
    }

    /**
     * Returns the activity itself as the context the presenter works with.
     */
    override fun getHostContext(): Context {
        return this
    }

    override fun register(presenter: Callbacks.ResultCallback) {
        // Any presenter that is not an IMeetingPresenter makes this cast throw
        // ClassCastException.
        this.joinPresenter = presenter as IMeetingPresenter
    }

    /**
     * Neither callback shows anything on this screen.
     */
    override fun showMeetingList(myMeetingList:List<MyMeeting>) {}

    override fun showMeeting(meeting:ZMMeeting) {}

}
