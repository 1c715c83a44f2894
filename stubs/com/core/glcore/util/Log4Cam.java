// Stand-in for the camera SDK's logger, on android.util.Log.
package com.core.glcore.util;

import android.util.Log;

public class Log4Cam {
    private static final String TAG = "Log4Cam";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
