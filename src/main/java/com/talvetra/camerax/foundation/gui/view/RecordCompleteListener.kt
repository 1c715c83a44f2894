package com.talvetra.camerax.foundation.gui.view

/**
 * Events of the record ring: a hold starts or ends a segment, a tap takes a photo, and the ring
 * reports when the recording time is used up.
 */
interface RecordCompleteListener {
    fun onRecordViewPrepared()

    fun onRecordViewStop()

    fun onTakePhoto()

    fun onRecordComplete() {}
}
