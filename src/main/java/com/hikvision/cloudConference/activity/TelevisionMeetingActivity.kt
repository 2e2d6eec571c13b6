/*
 * A meeting screen on the SDK's MeetingActivity that registers itself with the shared in-meeting
 * service when created and unregisters when destroyed. It clears the window's fullscreen flag on
 * creation and again after each configuration change. It takes over the back key to show the leave
 * dialog. It removes the word "Zoom" from the meeting number text whenever that text changes.
 * Every listener callback in this class has an empty body, so meeting events arrive here but
 * nothing reacts to them.
 */
package com.hikvision.cloudConference.activity

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView

import com.hikvision.cloudConference.R
import com.suirui.zhumu.ZHUMUInMeetingServiceListener
import com.suirui.zhumu.ZHUMUSdk

import us.zoom.sdk.InMeetingAudioController
import us.zoom.sdk.InMeetingChatMessage
import us.zoom.sdk.MeetingActivity

class TelevisionMeetingActivity : MeetingActivity(), ZHUMUInMeetingServiceListener {

    private var meetingNumberView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val meetingService = ZHUMUSdk.getInstance().inMeetingService
        meetingService.addListener(this)
        // The same call is repeated in onConfigurationChanged, so the flag change is applied again
        // after rotation and similar changes handled by this activity.
        setFullScreen()
        meetingNumberView = findViewById(R.id.txtMeetingNumber)
        meetingNumberView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Setting the text below fires this watcher again; that nested pass finds no
                // "Zoom" and stops, so there is one extra call rather than a loop. For example,
                // "Zoom 123" becomes " 123".
                if (s != null && s.toString().contains("Zoom")) {
                    meetingNumberView?.text = meetingNumberView?.text.toString().replace("Zoom", "")
                }
            }
        })
    }

    override fun onDestroy() {
        // Pairs with the addListener in onCreate, so the shared service does not keep this screen.
        ZHUMUSdk.getInstance().inMeetingService.removeListener(this)
        super.onDestroy()
    }

    /**
     * Reports false to the base MeetingActivity, in line with setFullScreen clearing
     * FLAG_FULLSCREEN.
     */
    override fun isAlwaysFullScreen(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed on key-down so the base class never handles it, and the user gets the
        // leave dialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLeaveDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The key-up half of the back press is also consumed, so neither half reaches the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setFullScreen()
    }

    // Clears FLAG_FULLSCREEN on the window (only the bits in the mask are changed).
    private fun setFullScreen() {
        // With the mask FLAG_FULLSCREEN, the window keeps its other bits and sets the fullscreen
        // bit from ~FLAG_FULLSCREEN, where that bit is 0, so the bit ends up cleared.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN.inv(),
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun getLayout(): Int {
        return R.layout.activity_television_meeting_layout
    }

    override fun isSensorOrientationEnabled(): Boolean {
        return false
    }

    /**
     * This callback and all the ones after it only satisfy ZHUMUInMeetingServiceListener; their
     * bodies are empty.
     */
    override fun onWebinarNeedRegister() {

    }

    override fun onMeetingNeedWaitHost() {

    }

    override fun onMeetingUserJoin(userList: List<Long>?) {

    }

    override fun onChatMessageReceived(chatMessage: InMeetingChatMessage?) {

    }

    override fun onMeetingReady() {

    }

    override fun onMicrophoneStatusError(error: InMeetingAudioController.MobileRTCMicrophoneError?) {

    }

    override fun onMeetingCoHostChanged(userId: Long) {

    }

    override fun onUserVideoStatusChanged(userId: Long) {

    }

    override fun onSpotlightVideoChanged(on: Boolean) {

    }

    override fun onLowOrRaiseHandStatusChanged(userId: Long, raiseHand: Boolean) {

    }

    override fun onMeetingFail(errorCode: Int, internalErrorCode: Int) {

    }

    override fun onUserAudioStatusChanged(userId: Long) {

    }

    override fun onUserNetworkQualityChanged(userId: Long) {

    }

    override fun onMeetingNeedPasswordOrDisplayName(
        needPassword: Boolean,
        needDisplayName: Boolean
    ) {

    }

    override fun onMeetingSecureKeyNotification(secureKey: ByteArray?) {

    }

    override fun onMyAudioSourceTypeChanged(type: Int) {

    }

    override fun onMeetingUserLeave(userList: List<Long>?) {

    }

    override fun onMeetingHostChanged(userId: Long) {

    }

    override fun onUserAudioTypeChanged(userId: Long) {

    }

    override fun onMeetingLeaveComplete(ret: Long) {

    }

    override fun onMeetingReadyToJoin() {

    }

    override fun onMeetingUserUpdated(userId: Long) {

    }
}
