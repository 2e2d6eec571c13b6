// Stand-in for the meeting SDK's options of an instant meeting: plain flags.
package com.suirui.zhumu;

public class ZHUMUInstantMeetingOptions {
    public boolean no_driving_mode;
    public boolean no_video;
}
