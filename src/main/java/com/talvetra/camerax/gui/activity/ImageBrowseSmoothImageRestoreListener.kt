/*
 * Calls the browse activity's exit when a SmoothImageView transform finishes; the status is not
 * checked.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.view.SmoothImageView

class ImageBrowseSmoothImageRestoreListener(private val activity: ImageBrowseActivity): SmoothImageView.OnTransformCompleteListener {
    override fun onTransformCompleted(status: SmoothImageView.Status?) {
        activity.callExit()
    }
}
