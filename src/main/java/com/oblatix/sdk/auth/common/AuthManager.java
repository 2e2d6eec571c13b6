/*
 * Runs one authorisation at a time through the shared INSTANCE. init stores the Context.
 * handleAuthRequest records the type, request and listener, then opens either the app by deep link
 * or a web view activity. handleAuthResponse parses the returned Intent, notifies the listener and
 * fetches the push address on a background thread. A new request replaces the previous listener,
 * and unInit clears both the Context and the listener.
 */
package com.oblatix.sdk.auth.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.oblatix.sdk.auth.Config;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class AuthManager {

    private static final String TAG = AuthManager.class.getSimpleName();
    private ResultListener mListener = null;
    private AuthRequest mRequest = null;
    private AccountTypeEnum mType = null;

    private static final AuthManager INSTANCE = new AuthManager();
    /**
     * Static and shared by every call; handleAuthRequest and the methods it calls read it, so init
     * must run before any request.
     */
    private static Context mContext = null;

    static {
        Config.printVersion("Oblatix Auth SDK for auth client end: ");
    }

    /**
     * 本SDK必须首先调用
     */
    public static void init(Context context){
        mContext = context;
    }

    public static void unInit() {
        mContext = null;
        if (null != INSTANCE) {
            INSTANCE.stopAllRequest();
        }
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    private AuthManager(){

    }

    /**
     * 解析授权结果，推送授权码并回调监听者
     */
    public void handleAuthResponse(Intent data){
        LogUtil.i(TAG, "handleAuthResponse");
        if(null == data) {
            LogUtil.e(TAG, "fail to get auth result!");
            return;
        }
        LogUtil.d(TAG, "auth result uri: " + data.getData());
        final AuthResponse response = AuthResponse.parse(data);
        if(null == response) {
            LogUtil.e(TAG, "fail to createBy auth response!");
            return;
        }
        // 推送授权码到第三方服务器
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed or cancelled authorisation has no push address.
                if (null != response.pushAuthCodeUri) {
                    // The push address arrives Base64-encoded in the pushUri query parameter; it
                    // is decoded and fetched off the calling thread because
                    // pushAuthCodeToThirdServer blocks on network I/O.
                    pushAuthCodeToThirdServer(new String(Base64.decode(response.pushAuthCodeUri, Base64.DEFAULT)));
                }
            }
        }).start();
        // The listener is called at once on the caller's thread, without waiting for the push to
        // finish.
        if (null != mListener) {
            mListener.onResponse(response);
        }
    }

    /**
     * 已安装支持的APP时使用APP授权，否则使用Web授权
     */
    public void handleAuthRequest(AccountTypeEnum type, AuthRequest request, ResultListener listener){
        mType = type;
        mRequest = request;
        mRequest.packageName = mContext.getPackageName();
        mListener = listener;
        // App authorisation is used only when Config.ONLY_USE_WEB_AUTH is false and a matching
        // package at or above both minimum versions is installed.
        if (Config.ONLY_USE_WEB_AUTH || !hasInstalledSupportedApp(mType)) {
            startWebAuth();
        } else {
            startAppAuth();
        }
    }

    private void stopAllRequest() {
        mListener = null;
    }

    private void startAppAuth() {
        mRequest.openAppAuthPage = true;
        LogUtil.i(TAG, "startAppAuth");
        String uriStr = mType.authScheme + "://" + mType.authHost + "?" +
                AuthParamEnum.REQUEST_PARAM_JSON.getKey() + "=" + Uri.encode(new Gson().toJson(mRequest));
        LogUtil.d(TAG, "try to open app link: " + uriStr);
        Uri uri = Uri.parse(uriStr);
        Intent intent = new Intent();
        // NEW_TASK is needed because the stored Context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "failed to open VideoGo auth page!");
            e.printStackTrace();
        }
    }

    private void startWebAuth() {
        Context context = mContext;
        Intent intent = new Intent(context, OblatixWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.videogo.EXTRA_WEBVIEW_ACTION", 5);
        intent.putExtra("auth_webview_param", mRequest.toJson());
        context.startActivity(intent);
    }

    private static boolean hasInstalledSupportedApp(AccountTypeEnum accountType){
        LogUtil.d(TAG, "checked packageName: " + accountType.packageName);
        List<PackageInfo> pkgList = mContext.getPackageManager().getInstalledPackages(0);
        long appVersionCode;
        String appVersionName;
        for (PackageInfo pkg : pkgList) {
            // Package names match case-insensitively; each matching package is checked, and true
            // is returned at the first one that meets both minimums.
            if (pkg.packageName.equalsIgnoreCase(accountType.packageName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    appVersionCode = pkg.getLongVersionCode();
                } else {
                    appVersionCode = pkg.versionCode;
                }
                appVersionName = pkg.versionName;
                if (appVersionCode >= accountType.versionCode && (appVersionName.compareToIgnoreCase(accountType.versionName) >= 0)) {
                    return true;
                }
                LogUtil.i(TAG, "not supported app version!");
                LogUtil.i(TAG, "appVersionCode：" + appVersionCode);
                LogUtil.i(TAG, "appVersionName: " + appVersionName);
            }
        }
        return false;
    }

    /**
     * 第三方服务器的http服务，所以得放在子线程调用
     */
    private static void pushAuthCodeToThirdServer(String uri) {
        try {
            LogUtil.d(TAG, "push auth code uri: " + uri);
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setRequestMethod("GET");
            // Timeouts of 3 s to connect and 2 s to read bound how long the background thread can
            // block.
            connection.setConnectTimeout(3 * 1000);
            connection.setReadTimeout(2 * 1000);
            connection.connect();
            // 获取响应，并不关心返回值
            LogUtil.i(TAG, "connected to third server, and has tried to push auth code" + (200 == connection.getResponseCode()));
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
