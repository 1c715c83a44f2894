/*
 * Relays recording lifecycle callbacks from the media recorder to the presenter. Progress updates
 * recordTime. Start notifies the view and posts a RecordStartEvent. Success, failure and cancel
 * reset recordTime to 0. Failure and cancel both return the state machine to IDLE and report the
 * same failure to the view.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.eventcenter.events.RecordStartEvent
import com.talvetra.camerax.media.VideoItem
import com.talvetra.foundation.util.event.EventPoster
import java.io.File

class RecordCallback(private val presenter:RecorderPresenter):
    com.talvetra.camerax.media.RecordCallback {

    override fun onRecordSucceed(videoItem: VideoItem) {
        // When the presenter is inactive, the result is dropped and only the state machine returns
        // to IDLE. In that case recordTime keeps its last value.
        if (presenter.isActive()) {
            presenter.recordTime = 0
            val videoFile = File(videoItem.videoPath)
            // A missing or empty file stops recording in the view; the item is neither inserted
            // nor reported.
            if (!videoFile.exists() || videoFile.length() <= 0) {
                presenter.getStateMachine().navigateTo(RecordState.IDLE)
                presenter.getView()?.onRecordFailed()
                return
            }
            // The presenter receives the item before the view is told that recording stopped.
            presenter.onVideoItemInserted(videoItem)
            presenter.getView()?.onRecordStop(videoFile.absolutePath,videoItem.duration)
        } else {
            presenter.getStateMachine().navigateTo(RecordState.IDLE)
        }
    }

    override fun onRecordFail(e: Exception) {
        presenter.recordTime = 0
        presenter.getStateMachine().navigateTo(RecordState.IDLE)
        presenter.getView()?.onRecordFailed()
    }

    override fun onRecordCancel() {
        presenter.recordTime = 0
        presenter.getStateMachine().navigateTo(RecordState.IDLE)
        presenter.getView()?.onRecordFailed()
    }

    override fun onRecording(recordTimeMs: Long) {
        presenter.recordTime = recordTimeMs
    }

    override fun onRecordStart(startTimeMs: Long) {
        presenter.getView()?.onRecordStart()
        EventPoster.post(RecordStartEvent())
    }
}
