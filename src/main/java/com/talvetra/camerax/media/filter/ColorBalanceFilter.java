package com.talvetra.camerax.media.filter;

import project.android.imageprocessing.filter.MultiInputFilter;

/**
 * Mixes the smooth, sharpen and blur passes (in their registered order) with per-channel weights.
 */
public class ColorBalanceFilter extends MultiInputFilter {
    private final float[] channelWeights = {1f, 1f, 1f};

    public ColorBalanceFilter() {
        super(3);
    }

    public void setChannelWeights(float red, float green, float blue) {
        channelWeights[0] = red;
        channelWeights[1] = green;
        channelWeights[2] = blue;
    }
}
