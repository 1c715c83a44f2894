// Stand-in for the base utilities' log shortcuts, on android.util.Log.
package com.talvetra.baseutil;

import android.util.Log;

/**
 * Log shortcuts of the base utilities, on android.util.Log.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
