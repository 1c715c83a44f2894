/*
 * Applies a tone curve whose red, green and blue curves stay identity, while the composite curve
 * bends through one midpoint set by intensity.
 */
package com.talvetra.camerax.media.makeup

import android.graphics.Point

class ToneCurveWrapperFilter : CXToneCurveFilter(rgb, rgb, rgb, rgbComposite) {
    override fun onDrawFrame() {
        super.onDrawFrame()
    }

    var intensity: Float = 0f
        set(value) {
            if (field != value) {
                // Example: intensity 0.5 maps input 98 to (98 + 23.5).toInt() = 121, and intensity
                // 1 maps it to 145.
                val curve = arrayOf(Point(0, 0), Point(98, (98f + 47f * value).toInt()), Point(255, 255))
                this.setCurves(rgb, rgb, rgb, curve)
            }
            field = value
        }

    companion object {
        val rgb = arrayOf(Point(0, 0), Point(255, 255))
        val rgbComposite = arrayOf(Point(0, 0), Point(98, 98f.toInt()), Point(255, 255))
    }
}
