/*
 * Callback the caller implements to receive an EaAuthResponse.
 */
package com.oblatix.sdk.auth.api;

public interface EaResultListener {
    void onResponse(EaAuthResponse response);
}
