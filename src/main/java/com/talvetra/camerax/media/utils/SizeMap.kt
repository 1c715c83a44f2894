/*
 * Groups camera sizes by reduced aspect ratio, each group a TreeSet sorted by area, so callers can
 * list the available ratios and the sizes for one.
 */
package com.talvetra.camerax.media.utils

import android.util.ArrayMap
import java.util.SortedSet
import java.util.TreeSet

class SizeMap {
    private val ratios = ArrayMap<AspectRatio, SortedSet<Size2>>()

    val isEmpty: Boolean
        get() = ratios.isEmpty()

    /**
     * The first matching ratio key takes the size. TreeSet's contains uses compareTo, and within
     * one ratio equal area means equal size. A 1280x720 with no 16:9 group starts a new group
     * keyed by of(1280, 720).
     */
    fun add(size: Size2): Boolean {
        for (ratio in ratios.keys) {
            if (ratio.matches(size)) {
                val sizes = ratios[ratio]
                if (sizes!!.contains(size)) {
                    return false
                } else {
                    sizes.add(size)
                    return true
                }
            }
        }

        // None of the existing ratio groups matched the provided size; add a new group.
        val sizes = TreeSet<Size2>()
        sizes.add(size)
        ratios.put(AspectRatio.of(size.width, size.height), sizes)
        return true
    }

    fun remove(ratio: AspectRatio) {
        ratios.remove(ratio)
    }

    fun ratios(): Set<AspectRatio> {
        return ratios.keys
    }

    fun sizes(ratio: AspectRatio): SortedSet<Size2>? {
        return ratios[ratio]
    }

    fun clear() {
        ratios.clear()
    }

}
