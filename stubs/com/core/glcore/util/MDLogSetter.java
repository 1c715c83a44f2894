// Stand-in for the camera SDK's stored log settings: the log level and logcat switch kept in
// shared preferences (nothing stored: the caller's default).
package com.core.glcore.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MDLogSetter {
    private static final String PREFS = "md_log_setter";
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getLogLevel(int defaultValue) {
        return prefs == null ? defaultValue : prefs.getInt("log_level", defaultValue);
    }

    public static int getLogcatState(int defaultValue) {
        return prefs == null ? defaultValue : prefs.getInt("logcat_state", defaultValue);
    }
}
