package com.talvetra.camerax.gui.fragment

internal class CheckSaveStateTask(private val fragment: PhotoPreviewFragment) : Runnable {
    /**
     * Replies stateFive when nothing was edited or the list is empty, and stateFour otherwise.
     */
    override fun run() {
        if (!fragment.hasEditedPhotos()) {
            fragment.handler.sendEmptyMessage(fragment.stateFive)
            return
        }

        if (fragment.photoList.isEmpty()) {
            fragment.handler.sendEmptyMessage(fragment.stateFive)
            return
        }
        fragment.handler.sendEmptyMessage(fragment.stateFour)
    }
}
