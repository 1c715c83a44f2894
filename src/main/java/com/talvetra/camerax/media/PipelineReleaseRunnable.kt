/*
 * Detaches an audio encoder's listener, then stops and releases it; a null encoder makes the task
 * do nothing.
 */
package com.talvetra.camerax.media

import com.dorviria.pipline.input.audio.AudioEncoder

internal class PipelineReleaseRunnable(private val encoder: AudioEncoder?) : Runnable {

    override fun run() {
        encoder?.setEncoderListener(null)
        encoder?.stop()
        encoder?.release()
    }

}
