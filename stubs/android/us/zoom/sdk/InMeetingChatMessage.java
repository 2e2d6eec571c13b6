// Stand-in for the meeting SDK's chat message type; the stand-in engine has no chat, so it carries nothing.
package us.zoom.sdk;

public class InMeetingChatMessage {
}
