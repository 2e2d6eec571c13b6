// Stand-in for the meeting SDK's entry point: keeps whether it is initialised and logged in, answers
// its listeners on the main looper as the SDK answers asynchronously, and hands out the services.
// Not the real engine.
package com.suirui.zhumu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zipow.videobox.ptapp.PTApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZHUMUSdk {
    /** Result code of a call made with an empty key, secret, domain, user or password. */
    private static final int ERROR_INVALID_ARGUMENTS = 1;
    /** Result code of a call that needs initSDK to have succeeded first. */
    private static final int ERROR_NOT_INITIALIZED = 2;

    private static final ZHUMUSdk INSTANCE = new ZHUMUSdk();

    private final List<ZHUMUSdkAuthenticationListener> authListeners = new CopyOnWriteArrayList<>();
    private final ZHUMUMeetingService meetingService = new ZHUMUMeetingService();
    private final ZHUMUMeetingSettingsHelper meetingSettingsHelper = new ZHUMUMeetingSettingsHelper();
    private boolean initialized;
    private boolean loggedIn;

    private ZHUMUSdk() {
    }

    public static ZHUMUSdk getInstance() {
        return INSTANCE;
    }

    /** Posts a listener call to the main looper. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void initSDK(Context context, String appKey, String appSecret, String domain,
                        final ZHUMUSdkInitializeListener listener) {
        final int error = TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(domain)
                ? ERROR_INVALID_ARGUMENTS : 0;
        if (error == 0) {
            initialized = true;
            setDomain(domain);
        }
        if (listener != null) {
            post(() -> listener.onZHUMUSdkInitializeResult(error, 0));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setDomain(String domain) {
        PTApp.getInstance().setZoomDomain(domain);
    }

    public void addZhuMuAuthenticationListener(ZHUMUSdkAuthenticationListener listener) {
        if (listener != null && !authListeners.contains(listener)) {
            authListeners.add(listener);
        }
    }

    /** Returns 0 when the login was accepted for processing; its outcome goes to the authentication listeners. */
    public int zmlogin(String userName, String password) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        loggedIn = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
        final long result = loggedIn ? 0 : ERROR_INVALID_ARGUMENTS;
        for (final ZHUMUSdkAuthenticationListener listener : authListeners) {
            post(() -> listener.onZhuMuSDKLoginResult(result));
        }
        return 0;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public ZHUMUMeetingService getMeetingService() {
        return meetingService;
    }

    public ZHUMUInMeetingService getInMeetingService() {
        return meetingService.inMeetingService;
    }

    public ZHUMUMeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }
}
