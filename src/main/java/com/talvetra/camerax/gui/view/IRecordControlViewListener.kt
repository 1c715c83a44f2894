package com.talvetra.camerax.gui.view

/** What the shutter control asks of its screen. */
interface IRecordControlViewListener {
    /** Leave the recording, dropping what was recorded. */
    fun onBackClick()

    /** Start recording a segment. */
    fun onRecordPrepared()

    fun onTakePhoto()

    /** A segment has ended. */
    fun onRecordStop()

    /** Done: merge the recorded segments. */
    fun onFinalClick()

    /** Drop the newest segment. */
    fun onRemoveClick()
}
