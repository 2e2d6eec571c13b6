/*
 * Lets the user type a meeting number on an on-screen numeric keypad and join that meeting. Each
 * keypad code is appended to or trimmed from the tv_input text, which also toggles the clear
 * button and hides the error hint. The join button checks the text and then either hands it to the
 * presenter with a display name or shows the error hint. The presenter arrives through register,
 * and onStart calls MeetingPresenter.obtain with this view. Until a presenter is set, join
 * requests do nothing.
 */
package com.hikvision.cloudConference.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import callback.Callbacks
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.utils.SpUtils
import com.hikvision.cloudConference.utils.ViewClickUtils
import com.hikvision.cloudConference.view.MeetingView
import com.hikvision.cloudConference.view.NumKeyboardView
import meetings.CurrentUser
import conference.view.MeetingView as IMeetingPresenter
import conference.view.MeetingPresenter

class JoinMeetingTV : Fragment(), MeetingView {

    /**
     * Returns null while the fragment is detached.
     */
    override fun getHostContext(): Context? {
        return context
    }
    // present object
    private var presenter : IMeetingPresenter? = null

    /**
     * Any ResultCallback that is not an IMeetingPresenter throws ClassCastException here.
     */
    override fun register(presenter: Callbacks.ResultCallback) {
        this.presenter = presenter as IMeetingPresenter
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_join_meeting_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onStart() {
        super.onStart()
        MeetingPresenter.obtain(this)
    }

    private fun initViews(view: View) {
        view.run {
            // Only the exact code "del" deletes a digit. Every other code string is appended to
            // the input exactly as received.
            findViewById<NumKeyboardView>(R.id.number_keyborad_view).setOnItemClick { code ->
                if (code == "del") {
                    deleteLastDigit()
                } else {
                    appendInput(code)
                }
            }

            // 加入会议按钮
            val joinMeetingButton = this.findViewById<Button>(R.id.join_meeting)
            setDebouncedClick(joinMeetingButton) {
                joinMeeting()
            }

            // 清除已有输入按钮
            val imgBtnClear = this.findViewById<ImageButton>(R.id.img_btn_clear)
            setDebouncedClick(imgBtnClear) {
                clearInput()
            }
        }
    }

    /**
     * Both buttons register through this helper, which only passes the view and action to
     * ViewClickUtils.setOnClick.
     */
    private fun setDebouncedClick(view: View, onClick: () -> Unit) {
        ViewClickUtils.setOnClick(view, onClick)
    }

    /**
     * 描述：加入会议
     */
    private fun joinMeeting() {
        // requireView throws IllegalStateException if no view exists, but the join button is only
        // reachable while the view is shown.
        val meetingIdTextView = requireView().findViewById<TextView>( R.id.tv_input)
        val meetingIdString = meetingIdTextView.text
        // 会议号码合法
        val meetingNoValid = !meetingIdString.isNullOrEmpty()
                && meetingIdString.length >= 8
                && !meetingIdString.contains(".")
        // For example, "12345678" passes with 8 characters and no dot. "1234567" fails on length,
        // "1234.5678" fails on the dot, and an empty input fails at once.
        if (meetingNoValid) {
            val userNameDefault = CurrentUser.getInstance().getUserName()
            // Reads the last display name used to join, with the current user name as the default
            // if the key is absent.
            val displayName = SpUtils.getInstance().getString(ApiUrlsHolder.lastUserName, userNameDefault).toString()

            // If no presenter is registered, nothing happens and no error hint is shown.
            presenter?.joinMeeting(displayName, meetingIdString as String, "", true)
        } else {
            // The error stays visible until the next append or delete hides it.
            val errorTextView = requireView().findViewById<TextView>(R.id.tv_error)
            errorTextView.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun appendInput(code: String) {
        val inputTextView = requireView().findViewById<TextView>(R.id.tv_input)
        // The code is added to the end of the current text, for example "1234" plus "5" gives
        // "12345".
        inputTextView.text = "${requireView().findViewById<TextView>(R.id.tv_input).text}$code"

        // Any append shows the clear button, because the input is now non-empty.
        requireView().findViewById<ImageButton>(R.id.img_btn_clear).run {
            if (!ViewClickUtils.isVisible(this)) {
                visibility = View.VISIBLE
            }
        }

        // Typing again hides a previous validation error.
        requireView().findViewById<TextView>(R.id.tv_error).run {
            if (ViewClickUtils.isVisible(this)) {
                visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun deleteLastDigit() {
        val inputTextView = requireView().findViewById<TextView>( R.id.tv_input)
        val currentText = inputTextView.text
        // Empty text is left as is, which avoids subSequence(0, -1). For example, "123" becomes
        // "12".
        if (!currentText.isNullOrEmpty()) {
            requireView().findViewById<TextView>( R.id.tv_input).text = currentText.subSequence(0, currentText.length - 1)
        }

        requireView().findViewById<TextView>( R.id.tv_error).run {
            if (ViewClickUtils.isVisible(this)) {
                visibility = View.GONE
            }
        }

        // The clear button is hidden only once the text has become empty, for example after
        // deleting the last digit of "1".
        requireView().findViewById<ImageButton>( R.id.img_btn_clear).run {
            if (ViewClickUtils.isVisible(this) && requireView().findViewById<TextView>( R.id.tv_input).text.isNullOrEmpty()) {
                visibility = View.GONE
            }
        }
    }


    private fun clearInput() {
        // Empties the typed number in a single step.
        requireView().findViewById<TextView>( R.id.tv_input).text = ""
    }

    override fun showMeeting(meeting: ZMMeeting) {
        // 本界面用不上
    }
    override fun showMeetingList(myMeetingList: List<MyMeeting>) {
        // 本界面用不上
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
