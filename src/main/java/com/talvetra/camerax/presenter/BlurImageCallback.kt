/*
 * Passes a finished blur bitmap and its capture flag on to the presenter's view, which must not be
 * null here.
 */
package com.talvetra.camerax.presenter

import android.graphics.Bitmap
import com.talvetra.camerax.media.IBlurImageListener

class BlurImageCallback internal constructor(private val presenter: RecorderPresenter) : IBlurImageListener {

    override fun onBuildBlurImageComplete(bitmap: Bitmap?, capture: Boolean) {
        presenter.view!!.getBlurBitmap(bitmap, capture)
    }
}
