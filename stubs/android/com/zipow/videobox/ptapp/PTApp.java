// Stand-in for the meeting SDK's app state: the domain the SDK was set to.
package com.zipow.videobox.ptapp;

public class PTApp {
    private static final PTApp INSTANCE = new PTApp();

    private String zoomDomain;

    private PTApp() {
    }

    public static PTApp getInstance() {
        return INSTANCE;
    }

    public String getZoomDomain() {
        return zoomDomain;
    }

    public void setZoomDomain(String domain) {
        zoomDomain = domain;
    }
}
