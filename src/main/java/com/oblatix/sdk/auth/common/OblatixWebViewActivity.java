/*
 * Shows the web authorization page in a WebView built in code and watches each navigation for the
 * one whose query carries the result code. onCreate reads the auth parameter from the intent extra
 * and turns it into a URL with AuthUtil, finishing at once if that gives null. Both
 * shouldOverrideUrlLoading and onPageStarted pass each URL to handleAuthResult, which hands the
 * first matching URL to AuthManager inside a VIEW intent and closes the activity.
 */
package com.oblatix.sdk.auth.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web授权页：打开授权地址，页面跳转到带resultCode参数的地址时，把该地址交给AuthManager并关闭
 */
public class OblatixWebViewActivity extends Activity {

    private static final String TAG = OblatixWebViewActivity.class.getSimpleName();

    public static final String EXTRA_AUTH_PARAM = "auth_webview_param";

    /**
     * Set on the first handover, so any later callback for a result URL neither hands it over
     * again nor calls finish a second time.
     */
    private boolean handled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AuthWebViewClient());
        setContentView(webView);
        String url = AuthUtil.getAuthUrlFromJsonStr(getIntent().getStringExtra(EXTRA_AUTH_PARAM));
        if (null == url) {
            LogUtil.e(TAG, "invalid auth param!");
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * @return true if the url is the auth result (it carries resultCode) and was handed over
     */
    private boolean handleAuthResult(String url) {
        if (null == url) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Opaque uris (about:blank, data:...) have no query to read.
        if (!uri.isHierarchical() || null == uri.getQueryParameter(AuthParamEnum.RESULT_CODE.getKey())) {
            return false;
        }
        // shouldOverrideUrlLoading and onPageStarted may both see the same redirect.
        if (!handled) {
            handled = true;
            // The parsed uri travels as the intent's data, so AuthManager receives the whole
            // redirect including its result parameters.
            AuthManager.getInstance().handleAuthResponse(new Intent(Intent.ACTION_VIEW, uri));
            finish();
        }
        return true;
    }

    private class AuthWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading a result URL; any other URL loads
            // normally.
            return handleAuthResult(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (handleAuthResult(url)) {
                // A result URL reaching this callback without going through
                // shouldOverrideUrlLoading is stopped here, and the base onPageStarted is skipped
                // for it.
                view.stopLoading();
                return;
            }
            super.onPageStarted(view, url, favicon);
        }
    }
}
