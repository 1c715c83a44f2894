package com.talvetra.camerax.gui.listener

import android.content.Context
import android.view.OrientationEventListener
import com.talvetra.camerax.assets.MediaModeEvent
import com.talvetra.camerax.media.OnOrientationChangedListener.CameraOrientation
import com.talvetra.foundation.util.event.EventPoster

object HomeHelper {

    /**
     * Turns the sensor angle into a CameraOrientation and posts a MediaModeEvent each time the
     * device turns into another quarter (CLOCK_3 is the device turned 90° clockwise).
     */
    class HaniOrientationEventListener(context: Context, rate: Int) : OrientationEventListener(context, rate) {
        private var current = CameraOrientation.UNKNOWN

        override fun onOrientationChanged(orientation: Int) {
            if (orientation == ORIENTATION_UNKNOWN) return
            val next = when (orientation) {
                in 45 until 135 -> CameraOrientation.CLOCK_3
                in 135 until 225 -> CameraOrientation.CLOCK_6
                in 225 until 315 -> CameraOrientation.CLOCK_9
                else -> CameraOrientation.CLOCK_0
            }
            if (next != current) {
                current = next
                EventPoster.post(MediaModeEvent(next))
            }
        }
    }
}
