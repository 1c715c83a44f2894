/*
 * Runnable that builds the multi-photo list and reports SHOW_PICTURE_FAIL when building returns
 * false or yields no photos, otherwise SHOW_PICTURE_SUCCESS.
 */
package com.talvetra.camerax.gui.fragment

internal class CheckSaveStateTask(private val fragment: PhotoPreviewFragment) : Runnable {
    override fun run() {
        if (!fragment.buildMultiPhotos()) {
            fragment.handler.sendEmptyMessage(fragment.SHOW_PICTURE_FAIL)
            return
        }

        if (fragment.photoList.isEmpty()) {
            fragment.handler.sendEmptyMessage(fragment.SHOW_PICTURE_FAIL)
            return
        }
        fragment.handler.sendEmptyMessage(fragment.SHOW_PICTURE_SUCCESS)
    }
}
