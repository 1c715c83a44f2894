package com.talvetra.foundation.util;

public final class ScreenScaleHelper {

    private ScreenScaleHelper() {
    }

    /** The aspect ratio a ScreenScaleEvent holds before its type is set: full screen. */
    public static int defaultScaleType() {
        return ScaleType.fullScreen;
    }
}
