/*
 * Represents width:height reduced by the greatest common divisor, keeping one shared instance per
 * reduced pair in a two-level cache. Ratios come from of or parse, are tested against camera sizes
 * with matches, order by their float value, and cross a Parcel as two ints.
 */
package com.talvetra.camerax.media.utils

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.NonNull
import android.support.v4.util.SparseArrayCompat

/**
 * Aspect ratio reduced to lowest terms; instances are cached and shared.
 */
class AspectRatio private constructor(val width: Int, val height: Int) : Parcelable, Comparable<AspectRatio> {

    companion object {
        // We want to save and reuse aspect ratio objects.
        private val cache = SparseArrayCompat<SparseArrayCompat<AspectRatio>>(16)

        @JvmField
        val CREATOR: Parcelable.Creator<AspectRatio> = AspectRatioCreator()

        /**
         * Euclid's algorithm: for 1920 and 1080, b runs 1080, 840, 240, 120, 0, so it returns 120.
         * gcd(0, 0) is 0, so of(0, 0) throws ArithmeticException.
         */
        private fun computeGcd(a: Int, b: Int): Int {
            var a = a
            var b = b
            while (b != 0) {
                val remainder = a % b
                a = b
                b = remainder
            }
            return a
        }

        fun of(w: Int, h: Int): AspectRatio {
            val divisor = computeGcd(w, h)
            val width = w / divisor
            val height = h / divisor
            var arrayCompat: SparseArrayCompat<AspectRatio>? = cache.get(width)
            if (arrayCompat == null) {
                val ratio = AspectRatio(width, height)
                arrayCompat = SparseArrayCompat<AspectRatio>()
                arrayCompat.put(height, ratio)
                cache.put(width, arrayCompat)
                return ratio
            } else {
                var ratio = arrayCompat.get(height)
                if (ratio == null) {
                    ratio = AspectRatio(width, height)
                    arrayCompat.put(height, ratio)
                }
                return ratio
            }
        }

        /**
         * Splits at the first colon. Text with no colon, or with a side that is not an integer as
         * in "4:3:2", throws IllegalArgumentException.
         */
        fun parse(s: String): AspectRatio {
            val position = s.indexOf(':')
            if (position == -1) {
                throw IllegalArgumentException("Malformed aspect ratio: $s")
            }
            try {
                val width = Integer.parseInt(s.substring(0, position))
                val height = Integer.parseInt(s.substring(position + 1))
                return of(width, height)
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException("Malformed aspect ratio: $s", e)
            }
        }
    }

    /**
     * Size2(1280, 720) reduces by 80 to 16:9, so it matches of(16, 9).
     */
    fun matches(size: Size2): Boolean {
        val gcd = computeGcd(size.width, size.height)
        val x = size.width / gcd
        val y = size.height / gcd
        return width == x && height == y
    }

    override fun equals(o: Any?): Boolean {
        if (o == null) {
            return false
        }
        if (this === o) {
            return true
        }
        if (o is AspectRatio) {
            return width == o.width && height == o.height
        }
        return false
    }

    override fun toString(): String {
        return "$width:$height"
    }

    fun toFloat(): Float {
        return width.toFloat() / height.toFloat()
    }

    /** The ratio the preview and recording are scaled by: width over height. */
    val scaleRatio: Float
        get() = toFloat()

    fun ratio(): Float = toFloat()

    override fun hashCode(): Int {
        // Width rotated by 16 bits, XORed with height.
        return height xor (width shl Integer.SIZE / 2 or (width.ushr(Integer.SIZE / 2)))
    }

    fun inverse(): AspectRatio {
        return of(height, width)
    }

    /**
     * Unequal ratios compare by width over height: 4:3 (about 1.33) against 16:9 (about 1.78)
     * gives -1.
     */
    override fun compareTo(@NonNull another: AspectRatio): Int {
        if (this == another) {
            return 0
        }
        return if (this.toFloat() - another.toFloat() > 0) 1 else -1
    }

    /**
     * A reader must take width and then height, in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

}
