/*
 * Immutable pixel size with value equality on width and height, and ordering by area.
 */
package com.talvetra.camerax.media.utils

import android.support.annotation.NonNull

class Size2(val width: Int, val height: Int) : Comparable<Size2> {

    override fun equals(o: Any?): Boolean {
        if (o == null) {
            return false
        }
        if (this === o) {
            return true
        }
        if (o is Size2) {
            return width == o.width && height == o.height
        }
        return false
    }

    override fun toString(): String {
        return "${width}x$height"
    }

    override fun hashCode(): Int {
        return height xor (width shl Integer.SIZE / 2 or (width.ushr(Integer.SIZE / 2)))
    }

    override fun compareTo(@NonNull another: Size2): Int {
        // Sign of the area difference: 1920x1080 against 1280x720 gives 2073600 − 921600, which is
        // positive. Different shapes with equal area compare as 0.
        return this.width * this.height - another.width * another.height
    }
}
