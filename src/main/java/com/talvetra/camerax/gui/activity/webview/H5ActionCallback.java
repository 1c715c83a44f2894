package com.talvetra.camerax.gui.activity.webview;

/** Runs a navigation-bar command sent by the page (reload, copy url, open with, close...). */
class H5ActionCallback implements WebJsBridge.ActionCallback {

    private final WebviewActivity activity;

    H5ActionCallback(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int command, String param) {
        activity.handleJsCall(command, param);
    }
}
