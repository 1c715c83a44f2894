package com.talvetra.foundation.util;

public final class ScreenScaleHelper {

    private ScreenScaleHelper() {
    }

    /** The aspect ratio the preview starts with: full screen. */
    public static int defaultScaleType() {
        return ScaleType.fullScreen;
    }
}
