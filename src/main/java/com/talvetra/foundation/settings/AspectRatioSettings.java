package com.talvetra.foundation.settings;

/**
 * Picture aspect-ratio types; 4:3 is the default.
 */
public class AspectRatioSettings {

    public static final int TYPE_1_1 = 0;
    public static final int TYPE_4_3 = 1;
    public static final int TYPE_FULL = 2;

    public static int getDefaultType() {
        return TYPE_4_3;
    }
}
