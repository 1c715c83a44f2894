package com.talvetra.camerax.presenter

import com.talvetra.camerax.media.VideoItem
import java.io.File

class RecordCallback(private val presenter:RecorderPresenter):
    com.talvetra.camerax.media.RecordCallback {

    override fun onRecordSucceed(videoItem: VideoItem) {
        // If the presenter is inactive, the result is dropped and the state machine goes back to
        // IDLE.
        if (presenter.isActive) {
            presenter.setRecordTime(0)
            val videoFile = File(videoItem.videoPath)
            // A missing or empty file stops recording in the view, yet the item is still inserted
            // and reported.
            if (!videoFile.exists() || videoFile.length() <= 0) {
                presenter.getView()?.stopRecord()
            }
            presenter.onVideoItemInserted(videoItem)
            presenter.getView()?.showRecordSucceed(videoFile.absolutePath,videoItem.duration)
        } else {
            presenter.getStateMachine().changeState(RecordState.IDLE)
        }
    }

    /**
     * Failure and cancel share one path: time reset to 0, state IDLE, view stopped.
     */
    override fun onRecordFail(e: Exception) {
        presenter.setRecordTime(0)
        presenter.getStateMachine().changeState(RecordState.IDLE)
        presenter.getView()?.stopRecord()
    }

    override fun onRecordCancel() {
        presenter.setRecordTime(0)
        presenter.getStateMachine().changeState(RecordState.IDLE)
        presenter.getView()?.stopRecord()
    }

    override fun onRecording(recordTimeMs: Long) {
        presenter.setRecordTime(recordTimeMs)
    }

    override fun onRecordStart(startTimeMs: Long) {
        presenter.getView()?.captureSuccess()
    }
}
