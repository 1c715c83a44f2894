/*
 * Restarts the camera preview after a picture is taken, because the camera stops its preview when
 * it captures.
 */
package com.talvetra.camerax.media

import android.hardware.Camera

internal class RestartPreviewCallback private constructor() : Camera.PictureCallback {

  override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
    try {
      // A null camera throws here, and that error is printed like any other restart failure.
      camera!!.startPreview()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  companion object {
    val instance = RestartPreviewCallback()
  }
}
