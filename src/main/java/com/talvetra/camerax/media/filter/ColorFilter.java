package com.talvetra.camerax.media.filter;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Colour pass of the camera group, drawn at a reduced frame size.
 */
public class ColorFilter extends BasicFilter {
    public ColorFilter(int width, int height) {
        setRenderSize(width, height);
    }
}
