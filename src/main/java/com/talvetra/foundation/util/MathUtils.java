/*
 * Euclidean distance between two PointF values, passed to PointUtils.
 */
package com.talvetra.foundation.util;

import android.graphics.PointF;

/**
 * Math helpers.
 */
public class MathUtils {

    public static float distance(PointF a, PointF b) {
        return PointUtils.distance(a, b);
    }
}
