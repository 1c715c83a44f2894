// Stand-in for the streaming engine's logger: writes to the Android log.
package com.dorviria.pipline.report;

import android.util.Log;

public class PipelineLogger {
    private static final PipelineLogger INSTANCE = new PipelineLogger();

    public static PipelineLogger getInstance() {
        return INSTANCE;
    }

    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
