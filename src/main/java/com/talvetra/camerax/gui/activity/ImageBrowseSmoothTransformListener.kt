/*
 * Ends the image browser whenever a SmoothImageView transform completes, whatever status it
 * reports.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.view.SmoothImageView

class ImageBrowseSmoothTransformListener(private val activity: ImageBrowseActivity):SmoothImageView.OnTransformCompleteListener {

    override fun onTransformCompleted(status: SmoothImageView.Status?) {
        activity.callExit()
    }
}
