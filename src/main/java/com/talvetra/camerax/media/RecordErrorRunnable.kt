/*
 * Reports a recording failure by wrapping the given exception as a RECORD-type RecordException for
 * the recorder's callback, if a callback is set when the task runs.
 */
package com.talvetra.camerax.media

import android.view.TextureView
import com.dorviria.pipline.codec.exception.RecordException

internal class RecordErrorRunnable(private val error: Exception, private val recorder: CamRecorderImpl, private val listener: RecordCallback, private val preview: TextureView) : Runnable {

    override fun run() {
        CamRecorderImpl.getRecorderCallback(recorder)?.onError(RecordException(error, RecordException.ErrorType.RECORD))
    }
}
