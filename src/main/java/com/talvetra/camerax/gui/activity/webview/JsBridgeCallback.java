package com.talvetra.camerax.gui.activity.webview;

/** Hands the navigation bar set by the page to the web screen. */
class JsBridgeCallback implements WebJsBridge.Callback {

    private final WebviewActivity activity;

    JsBridgeCallback(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavInfo(WebJsBridge.NavInfo navInfo) {
        activity.updateNavInfo(navInfo);
    }

    @Override
    public void onNavStyle(String navJson) {
        activity.applyNavStyle(navJson);
    }
}
