package com.talvetra.camerax.media

/**
 * Results of one recording, from its start to the saved video, a failure or a cancel.
 */
interface RecordCallback {
    fun onRecordStart(startTimeMs: Long)
    fun onRecording(recordTimeMs: Long)
    fun onRecordSucceed(videoItem: VideoItem)
    fun onRecordFail(e: Exception)
    fun onRecordCancel()
}
