// Stand-in for the meeting SDK's options of a joined meeting: plain flags.
package com.suirui.zhumu;

public class ZHUMUJoinMeetingOptions {
    public boolean no_invite;
    public boolean no_disconnect_audio;
    public boolean no_audio;
    public boolean no_video;
}
