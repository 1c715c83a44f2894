package com.talvetra.camerax.media.filter;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Sharpen pass of the camera group; its sampling step follows the frame size.
 */
public class SharpenFilter extends BasicFilter {
    private int frameWidth;
    private int frameHeight;

    public SharpenFilter(int width, int height) {
        setFrameSize(width, height);
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        setRenderSize(width, height);
    }
}
