/*
 * Calls the browse activity's exit when a SmoothTextureView transform completes, regardless of the
 * status passed.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.view.SmoothTextureView

class ImageBrowseTextureTransformListener(private val activity: ImageBrowseActivity): SmoothTextureView.OnTransformCompleteListener {

        override fun onTransformCompleted(status: SmoothTextureView.Status?) {
            activity.callExit()
        }
}
