/*
 * Bridges picture results to the presenter: a failure resumes the preview, and a success passes
 * the MMCVInfo to saveImage.
 */
package com.talvetra.camerax.presenter

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.input.PictureListener

class PictureCallback internal constructor(private val presenter: RecorderPresenter) : PictureListener {

    override fun onPictureFail() {
        presenter.resumePreview()
    }

    override fun onPictureTaken(info: MMCVInfo) {
        presenter.saveImage(info)
    }
}
