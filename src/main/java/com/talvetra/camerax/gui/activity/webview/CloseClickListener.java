package com.talvetra.camerax.gui.activity.webview;

import android.view.View;

/** The close button of the web screen: leaves the page at once. */
class CloseClickListener implements View.OnClickListener {

    private final WebviewActivity activity;

    CloseClickListener(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitPage();
    }
}
