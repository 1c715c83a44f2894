/*
 * Clears a processing pipeline's surface, face-detection and tracker listeners, then stops and
 * releases it; a null target makes the task do nothing.
 */
package com.talvetra.camerax.media

internal class ReleaseRunnable(private val target: ProcessingPipeline?) : Runnable {

    override fun run() {
        target?.setSurfaceListener(null)
        target?.setFaceDetectCallback(null)
        target?.setFaceDetectInterface(null)
        target?.setTrackerListener(null)
        target?.stop()
        target?.release()
    }

}
