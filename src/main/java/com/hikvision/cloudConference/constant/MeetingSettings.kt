/*
 * Passes join options straight to the meeting SDK's settings helper. Nothing is stored here, so
 * saving the choice is left to the caller.
 */
package com.hikvision.cloudConference.constant

import com.suirui.zhumu.ZHUMUSdk

/**
 * Options the app gives the meeting SDK, and the join defaults the user sets.
 */
object MeetingSettings {
    const val FLAG_ONE = true
    const val FLAG_TWO = false
    const val FLAG_THREE = false
    const val FLAG_FOUR = false
    const val MAX_VALUE = Int.MAX_VALUE

    fun setMuteMicOnJoin(mute: Boolean) {
        ZHUMUSdk.getInstance().getMeetingSettingsHelper().setMuteMyMicrophoneWhenJoinMeeting(mute)
    }

    fun setAutoConnectVoip(autoConnect: Boolean) {
        ZHUMUSdk.getInstance().getMeetingSettingsHelper().setAutoConnectVoIPWhenJoinMeeting(autoConnect)
    }

    /**
     * Takes "video off", so DialogUtils passes the negation of its open-camera switch.
     */
    fun setVideoOffOnJoin(videoOff: Boolean) {
        ZHUMUSdk.getInstance().getMeetingSettingsHelper().setTurnOffMyVideoWhenJoinMeeting(videoOff)
    }
}
