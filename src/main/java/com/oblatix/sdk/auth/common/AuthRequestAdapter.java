/*
 * Converts the public EaAuthRequest into an AuthRequest by copying the five caller-set fields;
 * packageName, openAppAuthPage and sessionId keep their defaults.
 */
package com.oblatix.sdk.auth.common;

import com.oblatix.sdk.auth.api.EaAuthRequest;

public class AuthRequestAdapter extends AuthRequest {

    public static AuthRequest createBy(EaAuthRequest eaRequest) {
        AuthRequest request =  new AuthRequest();
        request.appKey = eaRequest.appKey;
        request.authUrl = eaRequest.authUrl;
        request.redirectUri = eaRequest.redirectUri;
        request.scope = eaRequest.scope;
        request.state = eaRequest.state;
        return request;
    }
}
