/*
 * Unpacks two PointF values into coordinates for GeometryUtils' Euclidean distance.
 */
package com.talvetra.foundation.util;

import android.graphics.PointF;

/**
 * Point helpers.
 */
public class PointUtils {

    public static float distance(PointF a, PointF b) {
        return GeometryUtils.distance(a.x, a.y, b.x, b.y);
    }
}
