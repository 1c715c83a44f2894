/*
 * Runs each incoming batch of audio frames through the recorder pipeline's audio processors in
 * list order, then hands back the same frames reference.
 */
package com.talvetra.camerax.media

import com.talvetra.baseutil.SavedFrames
import com.dorviria.pipline.input.audio.AudioInput

internal class AudioFrameListener(private val recorder: CamRecorderImpl) : AudioInput.OnAudioFrameAvailableListener {

    override fun onAudioFrameAvailable(frames: SavedFrames?): SavedFrames? {
        // With no pipeline or no processor list, the frames pass through untouched.
        if (CamRecorderImpl.getPipeline(recorder) != null && CamRecorderImpl.getPipeline(recorder)?.audioProcessors != null) {
            for (processor in CamRecorderImpl.getPipeline(recorder)!!.audioProcessors) {
                processor.process(frames)
            }
        }
        return frames
    }

}
