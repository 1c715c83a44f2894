package com.talvetra.camerax.media.filter;

import project.android.imageprocessing.filter.MultiInputFilter;

/**
 * Output of the camera group: the original (location 0) and the toned result (location 1), each
 * channel as value * scale * gain + offset.
 */
public class ColorAdjustFilter extends MultiInputFilter {
    private final float[] scale = {1f, 1f, 1f};
    private final float[] gain = {1f, 1f, 1f};
    private final float[] offset = {0f, 0f, 0f};

    public ColorAdjustFilter() {
        super(2);
    }

    public void setChannelScale(float red, float green, float blue) {
        set(scale, red, green, blue);
    }

    public void setChannelGain(float red, float green, float blue) {
        set(gain, red, green, blue);
    }

    public void setChannelOffset(float red, float green, float blue) {
        set(offset, red, green, blue);
    }

    private static void set(float[] target, float red, float green, float blue) {
        target[0] = red;
        target[1] = green;
        target[2] = blue;
    }
}
