/*
 * Reacts to recording lifecycle events from the media codec filter by updating state held on
 * CamRecorderImpl and forwarding results to the recorder's callback. All reads and writes go
 * through the recorder's static accessors, so the record state, timestamps, video encoder and
 * filters are shared with the recorder and its other helpers. Once a pipeline exists, stop, error
 * and stop-fail each unhook the blur filter and processing pipeline, reset the timestamps to -1,
 * deal with the encoder's files and end in stopRecordInternal. Most callbacks are posted to the
 * main thread, but onRecordFinish and the error in onError run on the calling thread.
 */
package com.talvetra.camerax.media

import android.view.TextureView
import com.core.glcore.util.FileUtil
import com.core.glcore.util.JsonUtil
import com.talvetra.camerax.config.StateManager
import com.talvetra.foundation.thread.ThreadPools
import com.dorviria.pipline.codec.MediaCodecFilter
import com.dorviria.pipline.codec.exception.RecordException

internal class RecordStateListener(private val recorder: CamRecorderImpl, private val listener: RecordCallback, private val preview: TextureView) : MediaCodecFilter.OnRecordStateListener {

    /**
     * The state becomes RECORD even with no callback set; the timestamp is stored divided by 1000
     * (3500000 becomes 3500) and reported on the main thread.
     */
    override fun onRecordStart(timeStamp: Long) {
        StateManager.Recorder.eventTracker.track(StateManager.Recorder.START_EVENT)

        CamRecorderImpl.setRecordState(recorder,RecordState.RECORD)

        if (CamRecorderImpl.getRecorderCallback(recorder) == null) {
            return
        }

        CamRecorderImpl.setCurRecordTimeStamp(recorder,timeStamp / 1000)

        ThreadPools.runOnMainThread(
                Runnable {
                    CamRecorderImpl.getRecorderCallback(recorder)?.onRecordStart(CamRecorderImpl.getCurRecordTimeStamp(recorder))
                })

    }

    override fun onRecord(timeStamp: Long) {

        // A pending cancel is handled here: the state goes back to RECORD and the recorder is
        // released without any progress being reported.
        if (CamRecorderImpl.getRecordState(recorder) == RecordState.CANCEL) {
            CamRecorderImpl.setRecordState(recorder,RecordState.RECORD)
            recorder.release()
            return
        }
        CamRecorderImpl.setRecordState(recorder,RecordState.RECORD)


        if (CamRecorderImpl.getRecorderCallback(recorder) == null) {
            return
        }


        // This scaled value is what onRecordStop later passes to setDuration.
        CamRecorderImpl.setStartRecordTime(recorder, timeStamp/1000)
        // A thumbnail is captured only once: while the encoder has none and the stored time has
        // reached 200, at one fifth of the view size, so 1080x1920 gives 216x384.
        if (CamRecorderImpl.getVideoEncoder(recorder)?.previewBitmap == null) {
            if (CamRecorderImpl.getStartRecordTime(recorder) >= 200) {
                val bitmap = preview.getBitmap(preview.width / 5, preview.height / 5)
                CamRecorderImpl.getVideoEncoder(recorder)?.previewBitmap = bitmap

            }
        }
        ThreadPools.runOnMainThread(
                Runnable {
                    CamRecorderImpl.getRecorderCallback(recorder)?.onRecord(CamRecorderImpl.getStartRecordTime(recorder))
                })
    }

    override fun onRecordStop() {
        StateManager.Recorder.eventTracker.track(StateManager.Recorder.STOP_EVENT)

        if (CamRecorderImpl.getPipeline(recorder) == null) {
            return
        }
        // The blur filter is removed from its parent before the parent reference is cleared,
        // because the removal goes through that reference.
        CamRecorderImpl.getBlurFilter(recorder)?.parentFilter?.removeTarget(CamRecorderImpl.getBlurFilter(recorder))
        CamRecorderImpl.getBlurFilter(recorder)?.parentFilter = null
        CamRecorderImpl.getBlurFilter(recorder)?.removeTarget(CamRecorderImpl.getProcessingPipeline(recorder))
        CamRecorderImpl.getPipeline(recorder)!!.removeProcessor(CamRecorderImpl.getProcessingPipeline(recorder))
        try {
            val encoder = CamRecorderImpl.getVideoEncoder(recorder)
            // A missing or canceled encoder only has its files deleted; otherwise its duration and
            // tracker path are set and its JSON form is passed to FileUtil.writeString with
            // objectMoveInfo.
            if (encoder == null || encoder.isCanceled) {
                encoder?.deleteFiles()
            } else {
                encoder.setDuration(CamRecorderImpl.getStartRecordTime(recorder))
                encoder.generateTrackerPath()
                FileUtil.writeString(encoder.objectMoveInfo, JsonUtil.getInstance().toJson(encoder))
            }
        } catch (e: Exception) {
            ThreadPools.runOnMainThread(
                    Runnable {
                        CamRecorderImpl.getRecorderCallback(recorder)?.onError(RecordException(e, RecordException.ErrorType.STOP))
                    })
            CamRecorderImpl.stopRecordInternal(recorder)
            return
        }

        CamRecorderImpl.setCurRecordTimeStamp(recorder,-1)
        CamRecorderImpl.setStartRecordTime(recorder, -1)

        if (CamRecorderImpl.getRecorderCallback(recorder) != null) {
            // Only a stop in RECORD state counts as finished: onRecordFinish gets the encoder on
            // this thread, while any other state gets onRecordStop on the main thread.
            if (CamRecorderImpl.getRecordState(recorder) == RecordState.RECORD)
                CamRecorderImpl.getRecorderCallback(recorder)?.onRecordFinish(CamRecorderImpl.getVideoEncoder(recorder)!!)
            else
                ThreadPools.runOnMainThread(
                        Runnable {
                            CamRecorderImpl.getRecorderCallback(recorder)?.onRecordStop()
                        })

            CamRecorderImpl.setRecordState(recorder,RecordState.IDLE)
            CamRecorderImpl.setVideoEncoder(recorder,null)
        }
        CamRecorderImpl.stopRecordInternal(recorder)

    }

    /**
     * Unlike a stop, the timestamps are cleared before the encoder is touched, and its files are
     * deleted whenever an encoder exists.
     */
    override fun onError(e: Exception) {
        StateManager.Recorder.eventTracker.track(StateManager.Recorder.ERROR_EVENT)

        if (CamRecorderImpl.getPipeline(recorder) == null) {
            return
        }
        CamRecorderImpl.getBlurFilter(recorder)?.parentFilter?.removeTarget(CamRecorderImpl.getBlurFilter(recorder))
        CamRecorderImpl.getBlurFilter(recorder)?.parentFilter = null
        CamRecorderImpl.getBlurFilter(recorder)?.removeTarget(CamRecorderImpl.getProcessingPipeline(recorder))
        CamRecorderImpl.getPipeline(recorder)!!.removeProcessor(CamRecorderImpl.getProcessingPipeline(recorder))

        CamRecorderImpl.setCurRecordTimeStamp(recorder, -1)
        CamRecorderImpl.setStartRecordTime(recorder,-1)

        try {
            val encoder = CamRecorderImpl.getVideoEncoder(recorder)
            encoder?.deleteFiles()

            // If deleting files or this synchronous call throws, the new exception is posted to
            // the main thread instead and onRecordStop is never sent.
            CamRecorderImpl.getRecorderCallback(recorder)?.onError(e)
        } catch (e1: Exception) {
            ThreadPools.runOnMainThread(
                    Runnable {
                        CamRecorderImpl.getRecorderCallback(recorder)?.onError(e1)
                    })
            CamRecorderImpl.stopRecordInternal(recorder)

            return
        }

        if (CamRecorderImpl.getRecorderCallback(recorder) != null) {
            ThreadPools.runOnMainThread(
                    Runnable {
                        CamRecorderImpl.getRecorderCallback(recorder)?.onRecordStop()
                    })

            CamRecorderImpl.setRecordState(recorder,RecordState.IDLE)
            CamRecorderImpl.setVideoEncoder(recorder,null)
        }
        CamRecorderImpl.stopRecordInternal(recorder)

    }

    override fun onRecordStopFail(exp: Exception) {
        StateManager.Recorder.eventTracker.track(StateManager.Recorder.STOPFAIL_EVENT)

        // FAIL is set before the pipeline check, so it holds even when there is nothing to clean
        // up.
        CamRecorderImpl.setRecordState(recorder,RecordState.FAIL)
        if (CamRecorderImpl.getPipeline(recorder) == null) {
            return
        }

        CamRecorderImpl.setCurRecordTimeStamp(recorder,-1)
        CamRecorderImpl.setStartRecordTime(recorder,-1)
        CamRecorderImpl.getBlurFilter(recorder)?.parentFilter?.removeTarget(CamRecorderImpl.getBlurFilter(recorder))
        CamRecorderImpl.getBlurFilter(recorder)?.parentFilter = null
        CamRecorderImpl.getBlurFilter(recorder)?.removeTarget(CamRecorderImpl.getProcessingPipeline(recorder))
        CamRecorderImpl.getPipeline(recorder)!!.removeProcessor(CamRecorderImpl.getProcessingPipeline(recorder))

        CamRecorderImpl.getVideoEncoder(recorder)?.deleteFiles()
        CamRecorderImpl.setVideoEncoder(recorder,null)
        CamRecorderImpl.stopRecordInternal(recorder)

        ThreadPools.runOnMainThread(
                Runnable {
                    // The state stays FAIL until this main-thread task runs and sets it to IDLE
                    // after the error is delivered.
                    CamRecorderImpl.getRecorderCallback(recorder)?.onError(exp)
                    CamRecorderImpl.setRecordState(recorder,RecordState.IDLE)
                })

    }

}
