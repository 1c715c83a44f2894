/*
 * Orders sizes by ascending pixel area, e.g. 640x480 before 1280x720; nulls throw.
 */
package com.talvetra.camerax.media.input

import android.util.Size

internal object SizeAreaComparator : Comparator<Size?> {
    override fun compare(lhs: Size?, rhs: Size?): Int {
        return lhs!!.width * lhs.height - rhs!!.width * rhs.height
    }
}
