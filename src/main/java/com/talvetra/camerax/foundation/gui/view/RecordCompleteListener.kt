package com.talvetra.camerax.foundation.gui.view

/**
 * What the shutter ring reports: a hold that starts a recording, the end of one (released, or the
 * ring full), or a tap that takes a photo.
 */
interface RecordCompleteListener {
    fun onRecordViewPrepared()

    fun onRecordViewStop()

    fun onTakePhoto()
}
