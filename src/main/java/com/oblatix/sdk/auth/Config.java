/*
 * Holds SDK-wide static settings: the version that printVersion logs after a caller's prefix, and
 * the flag forcing web authorization.
 */
package com.oblatix.sdk.auth;

import com.oblatix.sdk.auth.common.LogUtil;

/**
 * SDK配置
 */
public class Config {

    private static final String TAG = "Config";

    public static final String VERSION = "1.0.0";

    /**
     * 为true时不尝试App授权，总用Web授权
     */
    public static boolean ONLY_USE_WEB_AUTH = false;

    private Config() {
    }

    public static void printVersion(String prefix) {
        LogUtil.i(TAG, prefix + VERSION);
    }
}
