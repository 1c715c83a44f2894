/*
 * Runnable that issues the presenter's beauty-face, effect, makeup and filter requests in that
 * order, on whichever thread runs it.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.presenter.BeautyPresenter

class BeautyDataTask(private val presenter: BeautyPresenter) : Runnable {
    override fun run() {
        presenter.requestBeautyFace()
        presenter.requestEffect()
        presenter.requestMakeup()
        presenter.requestFilter()
    }
}
