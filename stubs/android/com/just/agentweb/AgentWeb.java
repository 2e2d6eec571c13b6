// Stand-in for the AgentWeb library's builder chain a(activity).a(parent, lp).a().b().a().a(url):
// puts a plain WebView into the given parent and loads the address.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder a(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** Sets the parent the WebView goes into. */
        public Setup a(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new Setup(activity, parent, layoutParams);
        }
    }

    public static class Setup {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;

        Setup(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        /** Default settings: nothing to set in the stand-in. */
        public Setup a() {
            return this;
        }

        /** Creates the WebView, which keeps the pages it opens, and adds it to the parent. */
        public Created b() {
            WebView webView = new WebView(activity);
            webView.setWebViewClient(new WebViewClient());
            parent.addView(webView, layoutParams);
            return new Created(webView);
        }
    }

    public static class Created {
        private final WebView webView;

        Created(WebView webView) {
            this.webView = webView;
        }

        /** Ready to load: nothing to prepare in the stand-in. */
        public Created a() {
            return this;
        }

        public AgentWeb a(String url) {
            if (url != null) {
                webView.loadUrl(url);
            }
            return new AgentWeb(webView);
        }
    }
}
