package com.talvetra.foundation.util;

/**
 * Size and place of a result preview, the same as the camera preview it was shot in.
 */
public class PreviewLayoutUtils {

    public static int getPreviewHeight(int scaleType) {
        return ScreenRatio.height(scaleType);
    }

    public static int getPreviewTopMargin(int scaleType) {
        return ScreenRatio.topMargin(scaleType);
    }
}
