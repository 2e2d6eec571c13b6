// Stand-in for the meeting SDK's meeting status.
package us.zoom.sdk;

/**
 * Only three states; the SDK's enum has more, like MEETING_STATUS_FAILED.
 */
public enum MeetingStatus {
    MEETING_STATUS_IDLE,
    MEETING_STATUS_CONNECTING,
    MEETING_STATUS_INMEETING
}
