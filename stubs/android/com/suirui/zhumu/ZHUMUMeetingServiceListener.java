// Stand-in for the meeting SDK's meeting-service listener: told each change of the meeting status.
package com.suirui.zhumu;

import us.zoom.sdk.MeetingStatus;

public interface ZHUMUMeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
