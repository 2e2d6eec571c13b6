// Stand-in for the meeting SDK's audio controller: only the type of its microphone error, which the
// stand-in engine never reports.
package us.zoom.sdk;

public class InMeetingAudioController {
    public enum MobileRTCMicrophoneError {
    }
}
