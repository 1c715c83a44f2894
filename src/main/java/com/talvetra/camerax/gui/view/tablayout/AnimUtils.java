/*
 * A shared easing interpolator and an integer interpolation helper for the tab layout animations.
 */
package com.talvetra.camerax.gui.view.tablayout;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

public class AnimUtils {
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Example: lerp(10, 30, 0.25) = 10 + round(5) = 15.
     */
    public static int lerp(int a, int b, float fraction) {
        return a + Math.round(fraction * (b - a));
    }
}
