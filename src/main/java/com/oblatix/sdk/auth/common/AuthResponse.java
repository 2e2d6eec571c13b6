/*
 * Reads an authorisation result from the data URI of a returned Intent into a result code, an auth
 * code and a push address.
 */
package com.oblatix.sdk.auth.common;

import android.content.Intent;
import android.net.Uri;

public class AuthResponse {

    private static final String TAG = AuthResponse.class.getSimpleName();

    public int resultCode = -1;
    public String authCode;
    public String pushAuthCodeUri;

    public static AuthResponse parse(Intent intent) {
        if (!hasValidData(intent)) return null;
        AuthResponse response = new AuthResponse();
        Uri uri = intent.getData();
        String resultCode = uri.getQueryParameter(AuthParamEnum.RESULT_CODE.getKey());
        // The resultCode parameter must hold an integer; Integer.parseInt throws
        // NumberFormatException otherwise, including when the parameter is absent.
        response.resultCode = Integer.parseInt(resultCode);
        response.authCode = uri.getQueryParameter(AuthParamEnum.AUTH_CODE.getKey());
        // Absent parameters come back as null.
        response.pushAuthCodeUri = uri.getQueryParameter(AuthParamEnum.PUSH_AUTH_CODE_URI.getKey());
        return response;
    }

    private static boolean hasValidData(Intent intent) {
        boolean valid = null != intent && null != intent.getData();
        if (!valid) {
            LogUtil.e(TAG, "invalid intent!");
        }
        return valid;
    }
}
