/*
 * Rotates the fragment's face items when the device orientation changes, then stores the new
 * orientation so the next event compares against it. The target angle depends only on the new
 * orientation: CLOCK_0 gives 0, CLOCK_9 gives 90 and CLOCK_3 gives -90 degrees.
 */
package com.talvetra.camerax.gui.fragment

import android.annotation.SuppressLint
import com.talvetra.camerax.assets.MediaModeEvent
import com.talvetra.camerax.event.handler.HomeOrientationChangedSubscriber
import com.talvetra.camerax.media.OnOrientationChangedListener.CameraOrientation

class BeautyOrientationSubscriber constructor(private val fragment: BeautyFragment) : HomeOrientationChangedSubscriber() {

    @SuppressLint("ObjectAnimatorBinding")
    override fun onEventMainThread(event: MediaModeEvent?) {
        super.onEventMainThread(event)
        // Events repeating the stored orientation are ignored, so each change rotates once.
        if (event != null && fragment.cameraOrientation != event.curOrientation) {
            // Rotation runs only when the previous value is one of the other two listed
            // orientations; e.g. CLOCK_0 to CLOCK_3 rotates to -90. Any other new value skips
            // rotation.
            when (event.curOrientation) {
                CameraOrientation.CLOCK_0 -> {
                    if (fragment.cameraOrientation == CameraOrientation.CLOCK_9) {
                        fragment.rotateFaceItems(0F, event.curOrientation)
                    } else if (fragment.cameraOrientation == CameraOrientation.CLOCK_3) {
                        fragment.rotateFaceItems(0F, event.curOrientation)
                    }
                }
                CameraOrientation.CLOCK_9 -> {
                    if (fragment.cameraOrientation == CameraOrientation.CLOCK_0) {
                        fragment.rotateFaceItems(90F, event.curOrientation)
                    } else if (fragment.cameraOrientation == CameraOrientation.CLOCK_3) {
                        fragment.rotateFaceItems(90F, event.curOrientation)
                    }
                }
                CameraOrientation.CLOCK_3 -> {
                    if (fragment.cameraOrientation == CameraOrientation.CLOCK_0) {
                        fragment.rotateFaceItems(-90F, event.curOrientation)
                    } else if (fragment.cameraOrientation == CameraOrientation.CLOCK_9) {
                        fragment.rotateFaceItems(-90F, event.curOrientation)
                    }
                }
            }
            // Recorded even when no rotation ran.
            fragment.cameraOrientation = event.curOrientation
        }
    }
}
