/*
 * Provides one shared picture callback that ignores both the captured image data and the camera.
 */
package com.talvetra.camerax.media

import android.hardware.Camera

internal class EmptyPictureCallback private constructor() : Camera.PictureCallback {

  override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
    // Do Nothing.
  }

  companion object {

    val instance = EmptyPictureCallback()
  }
}
