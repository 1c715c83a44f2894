// Stand-in for the camera SDK's GPU info helper: holds the context it reads from.
package com.core.glcore.util;

import android.content.Context;

public class GpuBenmarkUtils {
    private final Context context;

    public GpuBenmarkUtils(Context context) {
        this.context = context;
    }
}
