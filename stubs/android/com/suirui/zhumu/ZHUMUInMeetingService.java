// Stand-in for the meeting SDK's in-meeting service: keeps its listeners and tells them when the
// meeting is ready and when leaving it is complete. Not the real engine.
package com.suirui.zhumu;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZHUMUInMeetingService {
    private final List<ZHUMUInMeetingServiceListener> listeners = new CopyOnWriteArrayList<>();

    ZHUMUInMeetingService() {
    }

    public void addListener(ZHUMUInMeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ZHUMUInMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    void notifyMeetingReady() {
        for (final ZHUMUInMeetingServiceListener listener : listeners) {
            ZHUMUSdk.post(listener::onMeetingReady);
        }
    }

    void notifyLeaveComplete() {
        for (final ZHUMUInMeetingServiceListener listener : listeners) {
            ZHUMUSdk.post(() -> listener.onMeetingLeaveComplete(0));
        }
    }
}
