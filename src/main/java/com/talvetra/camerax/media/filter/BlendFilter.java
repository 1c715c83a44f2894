package com.talvetra.camerax.media.filter;

import project.android.imageprocessing.filter.MultiInputFilter;

/**
 * Blends the colour pass (location 0) with the blurred pass (location 1).
 */
public class BlendFilter extends MultiInputFilter {
    public BlendFilter() {
        super(2);
    }
}
