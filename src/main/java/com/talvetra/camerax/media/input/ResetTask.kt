/*
 * Runnable that clears the owner's frameGet flag, then calls takePicture.
 */
package com.talvetra.camerax.media.input

class ResetTask(private val owner: CameraPreviewInput) : Runnable{

    override fun run() {
        owner.frameGet.getAndSet(false)
        owner.takePicture()
    }
}
