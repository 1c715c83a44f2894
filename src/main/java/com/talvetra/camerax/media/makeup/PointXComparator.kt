/*
 * Orders Points by ascending x by subtracting their x coordinates.
 */
package com.talvetra.camerax.media.makeup

import android.graphics.Point
import java.util.Comparator

class PointXComparator : Comparator<Point> {
    override fun compare(lhs: Point, rhs: Point): Int {
        return lhs.x - rhs.x
    }
}
