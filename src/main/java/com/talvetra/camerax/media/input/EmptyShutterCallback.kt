/*
 * Shutter callback whose onShutter does nothing when the camera fires.
 */
package com.talvetra.camerax.media.input

import android.hardware.Camera

internal object EmptyShutterCallback : Camera.ShutterCallback {
    override fun onShutter() {

    }
}
