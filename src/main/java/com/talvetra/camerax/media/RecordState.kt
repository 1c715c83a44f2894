package com.talvetra.camerax.media

/**
 * Recorder state: IDLE, WAIT (started, the codec not yet running), RECORD, CANCEL (asked to cancel).
 */
enum class RecordState {
    IDLE, WAIT, RECORD, CANCEL
}
