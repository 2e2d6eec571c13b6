/*
 * Internal request sent to the app link or web view as JSON that Gson builds from its public
 * fields; AuthManager fills in packageName and openAppAuthPage.
 */
package com.oblatix.sdk.auth.common;

import com.google.gson.Gson;

import java.io.Serializable;

public class AuthRequest implements Serializable {

    public static final String TAG = "AuthRequest";

    public String appKey;
    public String authUrl;
    public String packageName;
    public String redirectUri;  // 自定义回调地址，可选，回调后会传递授权码作为解析参数
    public String state;        // 自定义参数，可选，保持信息
    public String scope;
    public boolean openAppAuthPage;
    public String sessionId;

    protected AuthRequest() {
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
