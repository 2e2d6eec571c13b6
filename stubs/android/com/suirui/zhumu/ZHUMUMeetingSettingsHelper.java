// Stand-in for the meeting SDK's settings helper: keeps the user's join defaults.
package com.suirui.zhumu;

public class ZHUMUMeetingSettingsHelper {
    private boolean muteMyMicrophoneWhenJoinMeeting;
    private boolean autoConnectVoIPWhenJoinMeeting;
    private boolean turnOffMyVideoWhenJoinMeeting;

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean mute) {
        muteMyMicrophoneWhenJoinMeeting = mute;
    }

    public boolean isMuteMyMicrophoneWhenJoinMeeting() {
        return muteMyMicrophoneWhenJoinMeeting;
    }

    public void setAutoConnectVoIPWhenJoinMeeting(boolean autoConnect) {
        autoConnectVoIPWhenJoinMeeting = autoConnect;
    }

    public boolean isAutoConnectVoIPWhenJoinMeeting() {
        return autoConnectVoIPWhenJoinMeeting;
    }

    public void setTurnOffMyVideoWhenJoinMeeting(boolean turnOff) {
        turnOffMyVideoWhenJoinMeeting = turnOff;
    }

    public boolean isTurnOffMyVideoWhenJoinMeeting() {
        return turnOffMyVideoWhenJoinMeeting;
    }
}
