/*
 * Cancels the recording when the audio recorder fails and reports the failure to the recorder
 * callback as a prepare-stage RecorderException.
 */
package com.talvetra.camerax.media

import com.dorviria.pipline.exception.recorder.RecorderException
import com.dorviria.pipline.input.audio.AudioRecorder

class AudioErrorHandler(
    private val camRecorder: CamRecorderImpl
) : AudioRecorder.OnAudioRecordExpListener {
    override fun onAudioRecordExp(exception: Exception?) {
        // Cancels first, so the recording is already torn down when the callback hears of the
        // error.
        camRecorder.cancelRecordInternal()
        camRecorder.recorderCallback?.onError(
            RecorderException(
                exception,
                RecorderException.Stage.PREPARE
            )
        )
    }
}
