package com.talvetra.camerax.gui.activity.webview;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Video mode of a web page (bit 3 or 7 of the page's _ui flags): while a page plays video the
 * window stays lit and hardware accelerated.
 */
final class CamRecorderImpl {

    private CamRecorderImpl() {
    }

    static void setVideoMode(Activity activity, boolean videoMode) {
        if (videoMode) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
