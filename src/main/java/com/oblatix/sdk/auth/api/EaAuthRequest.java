/*
 * Holds the caller's authorisation parameters, filled in through Builder; AuthRequestAdapter later
 * copies every field into an AuthRequest.
 */
package com.oblatix.sdk.auth.api;

/**
 * 授权请求参数信息
 */
public class EaAuthRequest {
    public String appKey;
    public String redirectUri;  // 自定义回调地址，可选，回调后会传递授权码作为解析参数
    public String authUrl;
    public String scope;
    public String state;        // 自定义参数，可选，保持信息

    private EaAuthRequest() {
    }

    /**
     * Each setter writes straight into the single instance made by the Builder constructor and
     * returns the builder for chaining, so build() hands back that same object and any later
     * setter call still changes it.
     */
    static public class Builder {
        final EaAuthRequest mParam;

        public Builder() {
            mParam = new EaAuthRequest();
        }

        public EaAuthRequest build() {
            return mParam;
        }

        public Builder setAppkey(String appkey) {
            mParam.appKey = appkey;
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            mParam.redirectUri = redirectUrl;
            return this;
        }

        public Builder setScope(String scope) {
            mParam.scope = scope;
            return this;
        }

        public Builder setAuthUrl(String authUrl) {
            mParam.authUrl = authUrl;
            return this;
        }

        public Builder setState(String state) {
            mParam.state = state;
            return this;
        }
    }
}
