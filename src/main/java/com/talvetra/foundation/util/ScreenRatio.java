package com.talvetra.foundation.util;

/**
 * The camera preview's aspect ratios, as stored under the scale-screen preference, and the
 * preview's size and place on screen for each.
 */
public class ScreenRatio {

    public static final int ratio43 = 0;
    public static final int ratio11 = 1;
    public static final int ratioFull = 2;
    public static final int ratioCircle = 3;

    /** 1:1 and 4:3 previews start below the 56dp top bar */
    private static final float TOP_BAR_DP = 56f;

    /**
     * Full screen is as wide as 9:16 of the screen height needs, which may be wider than the screen.
     */
    public static int width(int ratio) {
        if (ratio == ratioFull) {
            return Math.max(MoliveKit.getScreenWidth(), MoliveKit.getScreenHeight() * 9 / 16);
        }
        return MoliveKit.getScreenWidth();
    }

    public static int height(int ratio) {
        if (ratio == ratio43) {
            return MoliveKit.getScreenWidth() * 4 / 3;
        }
        if (ratio == ratioFull) {
            return MoliveKit.getScreenHeight();
        }
        return MoliveKit.getScreenWidth();
    }

    public static int topMargin(int ratio) {
        if (ratio == ratioFull) {
            return 0;
        }
        return MoliveKit.getPixels(TOP_BAR_DP);
    }
}
