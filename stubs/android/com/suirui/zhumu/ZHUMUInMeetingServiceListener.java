// Stand-in for the meeting SDK's in-meeting listener. The stand-in engine calls onMeetingReady when a
// meeting is entered and onMeetingLeaveComplete when it is left; the other events never happen here.
package com.suirui.zhumu;

import java.util.List;

import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;

public interface ZHUMUInMeetingServiceListener {
    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName);

    void onWebinarNeedRegister();

    void onMeetingNeedWaitHost();

    void onMeetingReadyToJoin();

    void onMeetingReady();

    void onMeetingFail(int errorCode, int internalErrorCode);

    void onMeetingLeaveComplete(long ret);

    void onMeetingUserJoin(List<Long> userList);

    void onMeetingUserLeave(List<Long> userList);

    void onMeetingUserUpdated(long userId);

    void onMeetingHostChanged(long userId);

    void onMeetingCoHostChanged(long userId);

    void onMeetingSecureKeyNotification(byte[] secureKey);

    void onSpotlightVideoChanged(boolean on);

    void onUserVideoStatusChanged(long userId);

    void onUserAudioStatusChanged(long userId);

    void onUserAudioTypeChanged(long userId);

    void onMyAudioSourceTypeChanged(int type);

    void onUserNetworkQualityChanged(long userId);

    void onLowOrRaiseHandStatusChanged(long userId, boolean raiseHand);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onChatMessageReceived(InMeetingChatMessage chatMessage);
}
