/*
 * Wraps android.util.Log at info, debug and error level behind one static switch, set by
 * OblatixAuthSDK.showSdkLog; while it is false nothing is logged.
 */
package com.oblatix.sdk.auth.common;

import android.util.Log;

/**
 * SDK日志，showLog为false时不输出
 */
public class LogUtil {

    public static boolean showLog = true;

    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        if (showLog) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (showLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (showLog) {
            Log.e(tag, msg);
        }
    }
}
