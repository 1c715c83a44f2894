/*
 * Camera-set listener whose callback is empty, so setting a camera triggers nothing.
 */
package com.talvetra.camerax.presenter

import android.hardware.Camera
import com.core.glcore.camera.ICamera

internal object CameraSetListener : ICamera.onCameraSetListener {

    override fun onCameraSet(camera: Camera?) {

    }
}
