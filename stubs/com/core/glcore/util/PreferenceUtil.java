// Stand-in for the camera SDK's preference helper: the stored GPU level (0 when none is stored).
package com.core.glcore.util;

import android.content.Context;

public class PreferenceUtil {
    private static final String PREFS = "glcore_prefs";
    private static final String KEY_GPU_LEVEL = "gpu_benmark_level";

    public static int getGpuBenmarkLevel(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_GPU_LEVEL, 0);
    }

    public static void setGpuBenmarkLevel(Context context, int level) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_GPU_LEVEL, level).apply();
    }
}
