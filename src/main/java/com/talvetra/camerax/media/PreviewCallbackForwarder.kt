/*
 * Under the owner's lock, passes each camera preview frame to the owner's callback.
 */
package com.talvetra.camerax.media

import android.hardware.Camera

internal class PreviewCallbackForwarder constructor(private val owner: CameraInfo) : Camera.PreviewCallback {

  override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
    synchronized(owner.lock) {
      owner.callback?.onData(data)
      // The buffer goes back to the camera only after the callback returns, so the camera does not
      // refill it while the frame is still being read.
      owner.camera?.addCallbackBuffer(data)
    }
  }
}
