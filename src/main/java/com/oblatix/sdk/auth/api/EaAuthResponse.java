/*
 * Public view of an authorisation result: createBy copies the result code and auth code out of an
 * AuthResponse and leaves its push address behind.
 */
package com.oblatix.sdk.auth.api;

import com.oblatix.sdk.auth.common.AuthResponse;

/**
 * 授权请求结果信息
 */
public class EaAuthResponse {
    public int resultCode;
    public String authCode;

    private EaAuthResponse() {
    }

    public static EaAuthResponse createBy(AuthResponse authResponse) {
        EaAuthResponse eaResp = new EaAuthResponse();
        eaResp.resultCode = authResponse.resultCode;
        eaResp.authCode = authResponse.authCode;
        return eaResp;
    }
}
