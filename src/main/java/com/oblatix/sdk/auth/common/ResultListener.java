/*
 * Callback that receives an AuthResponse; OblatixAuthSDK adapts it for the public listener.
 */
package com.oblatix.sdk.auth.common;

public interface ResultListener {
    void onResponse(AuthResponse response);
}
