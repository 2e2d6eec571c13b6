// Stand-in for the meeting SDK's meeting service: keeps the meeting status and number, tells its
// listeners each change, and for a started, instant or joined meeting opens the app's meeting screen
// (the activity named by the app's string resource zm_config_conf_activity). Not the real engine.
package com.suirui.zhumu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.MeetingStatus;

public class ZHUMUMeetingService {
    /** Result code of a meeting call without a context, with no meeting screen or a bad meeting number. */
    private static final int ERROR_INVALID_ARGUMENTS = 1;

    final ZHUMUInMeetingService inMeetingService = new ZHUMUInMeetingService();
    private final List<ZHUMUMeetingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private MeetingStatus meetingStatus = MeetingStatus.MEETING_STATUS_IDLE;
    private long meetingNumber;
    /** The options the current meeting was started or joined with. */
    private Object meetingOptions;

    ZHUMUMeetingService() {
    }

    public void addListener(ZHUMUMeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ZHUMUMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return meetingStatus;
    }

    public long getCurrentRtcMeetingNumber() {
        return meetingNumber;
    }

    /** The options the current meeting was started or joined with; null without a meeting. */
    public Object getMeetingOptions() {
        return meetingOptions;
    }

    public int startMeetingWithParams(Context context, ZHUMUStartMeetingParams4NormalUser params,
                                      ZHUMUStartMeetingOptions options) {
        return enterMeeting(context, params.meetingNo, options);
    }

    /** An instant meeting gets a new ten-digit meeting number. */
    public int startInstantMeeting(Context context, ZHUMUInstantMeetingOptions options) {
        long number = ThreadLocalRandom.current().nextLong(1_000_000_000L, 10_000_000_000L);
        return enterMeeting(context, String.valueOf(number), options);
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, ZHUMUJoinMeetingOptions options) {
        return enterMeeting(context, params.meetingNo, options);
    }

    /** Brings the meeting screen of the running meeting back to the front. */
    public void returnToMeeting(Context context) {
        if (meetingStatus != MeetingStatus.MEETING_STATUS_IDLE && context != null) {
            Intent intent = meetingScreen(context);
            if (intent != null) {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        }
    }

    /** Ends the running meeting; the open meeting screen finishes when it hears the idle status. */
    public void leaveCurrentMeeting(boolean endMeeting) {
        if (meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            return;
        }
        meetingNumber = 0;
        meetingOptions = null;
        setStatus(MeetingStatus.MEETING_STATUS_IDLE);
        inMeetingService.notifyLeaveComplete();
    }

    private int enterMeeting(Context context, String meetingNo, Object options) {
        final long number;
        try {
            number = Long.parseLong(meetingNo);
        } catch (NumberFormatException e) {
            return ERROR_INVALID_ARGUMENTS;
        }
        if (context == null) {
            return ERROR_INVALID_ARGUMENTS;
        }
        meetingNumber = number;
        Intent intent = meetingScreen(context);
        if (intent == null) {
            meetingNumber = 0;
            return ERROR_INVALID_ARGUMENTS;
        }
        meetingOptions = options;
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING);
        context.startActivity(intent);
        ZHUMUSdk.post(() -> {
            // A meeting left or replaced before this runs stays as it is.
            if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING && meetingNumber == number) {
                setStatus(MeetingStatus.MEETING_STATUS_INMEETING);
                inMeetingService.notifyMeetingReady();
            }
        });
        return 0;
    }

    /** The intent opening the activity the app names in zm_config_conf_activity, or null without one. */
    private Intent meetingScreen(Context context) {
        int id = context.getResources().getIdentifier("zm_config_conf_activity", "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Intent intent = new Intent().setClassName(context, context.getString(id))
                .putExtra(MeetingActivity.EXTRA_MEETING_NUMBER, meetingNumber);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void setStatus(final MeetingStatus status) {
        meetingStatus = status;
        for (final ZHUMUMeetingServiceListener listener : listeners) {
            ZHUMUSdk.post(() -> listener.onMeetingStatusChanged(status, 0, 0));
        }
    }
}
