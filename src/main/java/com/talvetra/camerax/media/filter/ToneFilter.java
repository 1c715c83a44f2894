package com.talvetra.camerax.media.filter;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Tone pass of the camera group; its sampling step follows the frame size.
 */
public class ToneFilter extends BasicFilter {
    private int frameWidth;
    private int frameHeight;

    public ToneFilter(int width, int height) {
        setFrameSize(width, height);
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        setRenderSize(width, height);
    }
}
