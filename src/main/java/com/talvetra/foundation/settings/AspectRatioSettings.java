package com.talvetra.foundation.settings;

/**
 * The preview aspect ratios the camera offers; a new install starts at 4:3.
 */
public class AspectRatioSettings {

    public static final int TYPE_4_3 = 1;

    public static int getDefaultType() {
        return TYPE_4_3;
    }
}
