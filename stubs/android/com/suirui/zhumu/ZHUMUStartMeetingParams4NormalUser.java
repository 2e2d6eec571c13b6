// Stand-in for the meeting SDK's parameters of a meeting a logged-in user starts: the meeting number.
package com.suirui.zhumu;

public class ZHUMUStartMeetingParams4NormalUser {
    public String meetingNo;
}
