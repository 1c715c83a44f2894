package com.talvetra.foundation.util;

/**
 * The preview's aspect ratios, as stored in the scale preference and carried by ScreenScaleEvent.
 */
public final class ScaleType {

    public static final class Ratio {
        public static final int ratio_16x9 = ScreenRatio.ratioFull;
        public static final int ratio_4x3 = ScreenRatio.ratio43;
        public static final int ratio_1x1 = ScreenRatio.ratio11;
        public static final int ratio_circle = ScreenRatio.ratioCircle;

        private Ratio() {
        }
    }

    /** The full-screen preview is the 16:9 one. */
    public static final int fullScreen = Ratio.ratio_16x9;

    private ScaleType() {
    }
}
