/*
 * Names the URI parameter keys; getKey returns the given key, or the constant's own name, such as
 * REQUEST_PARAM_JSON, when none was given.
 */
package com.oblatix.sdk.auth.common;

public enum AuthParamEnum {

    RESULT_CODE("resultCode"),
    AUTH_CODE("code"),
    STATE("state"),
    APPKEY,
    REDIRECT_URI,
    REQUEST_PARAM_JSON,
    PUSH_AUTH_CODE_URI("pushUri");

    private String key;

    AuthParamEnum() {
    }

    AuthParamEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        if (null != key) {
            return key;
        }
        return name();
    }
}
