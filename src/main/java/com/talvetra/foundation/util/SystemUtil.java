package com.talvetra.foundation.util;

import android.os.Build;

public final class SystemUtil {

    private SystemUtil() {
    }

    /** The phone's brand as the system reports it, e.g. "vivo" or "Meizu". */
    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
