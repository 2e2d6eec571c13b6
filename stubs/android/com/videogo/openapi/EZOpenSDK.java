// Stand-in for the EZ open platform SDK (account login pages): keeps what the app sets; no service behind it.
package com.videogo.openapi;

import android.app.Application;

public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private static boolean showSDKLog;
    private static boolean p2pEnabled;
    private static Application application;
    private static String appKey;

    private String loginPageVparam;

    private EZOpenSDK() {
    }

    public static void showSDKLog(boolean show) {
        showSDKLog = show;
    }

    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    public static boolean initLib(Application app, String key) {
        application = app;
        appKey = key;
        return true;
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /** The stand-in keeps no account session, so there is nothing to end. */
    public void logout() {
    }

    public void setVparamForLoginPage(String vparam) {
        loginPageVparam = vparam;
    }
}
