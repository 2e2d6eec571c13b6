// Stand-in for the meeting SDK's options of a started meeting: plain flags.
package com.suirui.zhumu;

public class ZHUMUStartMeetingOptions {
    public boolean no_invite;
    public boolean no_disconnect_audio;
    public boolean no_audio;
    public boolean no_video;
    public int invite_options;
}
