/*
 * Exits the image browser once a SmoothImageView transform completes, ignoring the reported
 * status.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.view.SmoothImageView

class ImageBrowseSmoothImageListener(private val activity: ImageBrowseActivity): SmoothImageView.OnTransformCompleteListener {

    override fun onTransformCompleted(status: SmoothImageView.Status?) {
        activity.callExit()
    }
}
