/*
 * Callback for device rotation, reporting clock-position orientations that each carry degrees;
 * UNKNOWN also reports 0.
 */
package com.talvetra.camerax.media

/**
 * 设备旋转监听
 */
interface OnOrientationChangedListener {

    fun onOrientationChanged(newOrientation: CameraOrientation)

    enum class CameraOrientation(degree: Int) {
        CLOCK_0(0),
        CLOCK_3(90),
        CLOCK_6(180),
        CLOCK_9(270),
        UNKNOWN(0);

        var degree: Int = degree
            internal set
    }
}
