/*
 * Turns device orientation events into rotation animations on VideoPreviewFragment. Each
 * MediaModeEvent first gets the parent subscriber's handling, then its mode is stored as
 * beforeOrientation. When the mode differs from curOrientation, startRotationAnim is called with
 * the angle for the new mode, and curOrientation takes the new mode. Both orientation fields live
 * on the fragment and are read and written here.
 */
package com.talvetra.camerax.gui.fragment

import android.annotation.SuppressLint
import com.talvetra.camerax.assets.MediaModeEvent
import com.talvetra.camerax.event.handler.HomeOrientationChangedSubscriber
import com.talvetra.camerax.media.OnOrientationChangedListener

class VideoPreviewOrientationSubscriber(private val host: VideoPreviewFragment) : HomeOrientationChangedSubscriber() {
    override fun onEventMainThread(event: MediaModeEvent?) {
        handleOrientationChanged(event)

    }

    @SuppressLint("ObjectAnimatorBinding")
    fun handleOrientationChanged(event: MediaModeEvent?) {
        // Calls the parent's version directly, because this class's own onEventMainThread leads
        // here and would recurse.
        super.onEventMainThread(event)
        // A null event stops after the parent's handling and leaves both fields unchanged.
        event?.apply {
            // beforeOrientation is recorded for every event, even when no rotation follows.
            host.beforeOrientation = mode
            if (host.curOrientation != mode) {
                // The angle depends only on the new mode: CLOCK_0 is 0°, CLOCK_9 is 90°, CLOCK_3
                // is -90°. Other modes animate nothing but still update curOrientation.
                when (mode) {
                    OnOrientationChangedListener.CameraOrientation.CLOCK_0 -> {
                        // Coming from CLOCK_6 or UNKNOWN, the new mode is recorded without any
                        // animation.
                        if (host.curOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_9) {
                            host.startRotationAnim(0f)
                        } else if (host.curOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_3) {
                            host.startRotationAnim(0f)
                        }
                    }
                    OnOrientationChangedListener.CameraOrientation.CLOCK_9 -> {
                        if (host.curOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_0) {
                            host.startRotationAnim(90f)
                        } else if (host.curOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_3) {
                            host.startRotationAnim(90f)
                        }
                    }
                    // For example, turning from CLOCK_9 straight to CLOCK_3 animates directly to
                    // -90 without a stop at 0.
                    OnOrientationChangedListener.CameraOrientation.CLOCK_3 -> {
                        if (host.curOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_0) {
                            host.startRotationAnim(-90f)
                        } else if (host.curOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_9) {
                            host.startRotationAnim(-90f)
                        }
                    }
                }
                // Assigned after the branches, so the checks above compare against the old
                // orientation.
                host.curOrientation = mode
            }
        }
    }

}
