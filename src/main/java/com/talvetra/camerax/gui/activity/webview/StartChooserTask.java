package com.talvetra.camerax.gui.activity.webview;

import android.content.Intent;

/** Opens the app chooser for a link the web screen can't show, then closes the web screen. */
class StartChooserTask implements Runnable {

    private final WebviewActivity activity;
    private final Intent intent;

    StartChooserTask(WebviewActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(Intent.createChooser(intent, activity.title == null ? "打开应用" : activity.title));
        activity.finish();
    }
}
