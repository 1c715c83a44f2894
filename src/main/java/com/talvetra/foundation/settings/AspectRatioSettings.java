/*
 * Gives ScreenRatio's ratio constants settings-side names, so the two always hold equal values.
 */
package com.talvetra.foundation.settings;

import com.talvetra.foundation.util.ScreenRatio;

/**
 * Picture aspect-ratio types; 4:3 is the default.
 */
public class AspectRatioSettings {

    public static final int TYPE_1_1 = ScreenRatio.ratio11;
    public static final int TYPE_4_3 = ScreenRatio.ratio43;
    public static final int TYPE_FULL = ScreenRatio.ratioFull;

    /**
     * A constant, not a stored preference; it reads no settings.
     */
    public static int getDefaultType() {
        return TYPE_4_3;
    }
}
