/*
 * Exposes the SDK's public calls as thin forwards. The static init, unInit and switch methods hand
 * off to AuthManager, LogUtil and Config. The singleton's startAuthByYingShiAccount converts the
 * caller's request with AuthRequestAdapter, passes it to AuthManager under the YING_SHI account
 * type, and converts each AuthResponse back with EaAuthResponse.createBy before calling the
 * caller's listener.
 */
package com.oblatix.sdk.auth;

import android.content.Context;

import com.oblatix.sdk.auth.api.EaAuthRequest;
import com.oblatix.sdk.auth.api.EaAuthResponse;
import com.oblatix.sdk.auth.api.EaResultListener;
import com.oblatix.sdk.auth.common.AccountTypeEnum;
import com.oblatix.sdk.auth.common.AuthManager;
import com.oblatix.sdk.auth.common.AuthRequestAdapter;
import com.oblatix.sdk.auth.common.AuthResponse;
import com.oblatix.sdk.auth.common.LogUtil;
import com.oblatix.sdk.auth.common.ResultListener;

/**
 * 授权SDK入口：先init，再startAuthByYingShiAccount；不用时unInit
 */
public class OblatixAuthSDK {

    private static final OblatixAuthSDK INSTANCE = new OblatixAuthSDK();

    private OblatixAuthSDK() {
    }

    public static OblatixAuthSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the static flag LogUtil checks on every call, so it takes effect for all later SDK
     * logging in the process.
     */
    public static void showSdkLog(boolean show) {
        LogUtil.showLog = show;
    }

    public static void init(Context context) {
        AuthManager.init(context);
    }

    public static void unInit() {
        AuthManager.unInit();
    }

    public static void setOnlyUseWebAuth(boolean onlyUseWebAuth) {
        // Stored in a static field, so it holds for every request made afterwards until set again.
        Config.ONLY_USE_WEB_AUTH = onlyUseWebAuth;
    }

    /**
     * 用萤石账号授权，结果回调给listener
     */
    public void startAuthByYingShiAccount(EaAuthRequest request, final EaResultListener listener) {
        AuthManager.getInstance().handleAuthRequest(AccountTypeEnum.YING_SHI, AuthRequestAdapter.createBy(request),
                new ResultListener() {
                    @Override
                    public void onResponse(AuthResponse response) {
                        // A null listener is accepted: the request still runs and the converted
                        // response is simply not delivered.
                        if (null != listener) {
                            listener.onResponse(EaAuthResponse.createBy(response));
                        }
                    }
                });
    }
}
