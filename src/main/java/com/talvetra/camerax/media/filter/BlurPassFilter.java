package com.talvetra.camerax.media.filter;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * One pass of a separable blur: samples step by the texel offset along one axis.
 */
public class BlurPassFilter extends BasicFilter {
    private float texelWidthOffset;
    private float texelHeightOffset;

    public void setTexelOffset(float width, float height) {
        texelWidthOffset = width;
        texelHeightOffset = height;
    }
}
