/*
 * Turns an AuthRequest JSON string into a full authorisation URL. The base is the request's
 * authUrl, and openAppAuthPage picks the path. The remaining fields become URL-encoded query
 * parameters, with two keys dropped and two renamed to the server's names before they are joined
 * with &.
 */
package com.oblatix.sdk.auth.common;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AuthUtil {

    private static final String TAG = AuthUtil.class.getSimpleName();

    private AuthUtil() {
    }

    public static String getAuthUrlFromJsonStr(String jsonStr) {
        boolean useApp = false;
        String url = null;
        JSONObject requestJsonObj = null;
        try {
            requestJsonObj = new JSONObject(jsonStr);
            // A missing openAppAuthPage counts as web, and a missing authUrl becomes an empty
            // base, which yields a relative path.
            useApp = requestJsonObj.optBoolean("openAppAuthPage", false);
            url = requestJsonObj.optString("authUrl", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a parse failure leaves the object null, and null is then returned instead of a URL.
        if (null == requestJsonObj) {
            LogUtil.e(TAG, "invalid auth requestJsonObj!");
            return null;
        }

        if (useApp) { // 如果是App Auth，则数据拼完整
            return getAuthUrlForApp(url, requestJsonObj);
        } else {
            return getAuthUrlForWeb(url, requestJsonObj);
        }
    }

    private static String getAuthUrlForWeb(String url, JSONObject requestJsonObj) {
        String fullUrl = url + "/oauth2/appToAppAuth?" + getHttpGetUrlParamFromJsonObject(requestJsonObj);
        LogUtil.i(TAG, "getAuthUrlForWeb:\n" + fullUrl);
        return fullUrl;
    }

    private static String getAuthUrlForApp(String url, JSONObject requestJsonObj) {
        String fullUrl = url + "/oauth2/sdkToAppAuth?" + getHttpGetUrlParamFromJsonObject(requestJsonObj);
        LogUtil.i(TAG, "getAuthUrlForApp:\n" + fullUrl);
        return fullUrl;
    }

    private static String getHttpGetUrlParamFromJsonObject(JSONObject requestJsonObj) {
        Iterator<String> keyIterator = requestJsonObj.keys();
        List<String> senseParamList = new ArrayList<>();
        String key, value;
        while (keyIterator.hasNext()) {
            key = keyIterator.next();
            try {
                // A key whose value getString cannot return is logged and skipped, so it does not
                // abort the whole URL.
                value = requestJsonObj.getString(key);
                if (!filterSomeKey(key)) {
                    // Values are form-encoded in UTF-8, so a space becomes +; keys are inserted
                    // unencoded.
                    senseParamList.add(changeSomeKey(key) + "=" + URLEncoder.encode(value, "UTF-8"));
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "ignore empty string key or non-string key: " + key);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String param : senseParamList) {
            if (builder.length() == 0) { //第一个参数不需要处理
                builder.append(param);
            } else {
                builder.append("&").append(param);
            }
        }
        return builder.toString();
    }

    /**
     * authUrl is already the base and openAppAuthPage has already chosen the path, so neither goes
     * into the query.
     */
    private static boolean filterSomeKey(String key) {

        boolean f;
        switch (key) {
            case "authUrl":
            case "openAppAuthPage":
                f = true;
                break;
            default:
                f = false;
                break;
        }
        if (f) {
            LogUtil.d(TAG, "filtered a key!");
            LogUtil.d(TAG, "key: " + key);
        }

        return f;
    }

    /**
     * Maps request field names to the names placed in the query: appKey becomes client_id and
     * redirectUri becomes returnUrl.
     */
    private static String changeSomeKey(String key) {
        String finalKey;
        switch (key) {
            case "appKey":
                finalKey = "client_id";
                break;
            case "redirectUri":
                finalKey = "returnUrl";
                break;
            default:
                finalKey = key;
                break;
        }

        if (!key.equals(finalKey)) {
            LogUtil.d(TAG, "changed a key!");
            LogUtil.d(TAG, "key: " + key);
            LogUtil.d(TAG, "finalKey: " + finalKey);
        }

        return finalKey;
    }
}
