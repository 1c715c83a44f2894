/*
 * Finishes a capture for its WaterMarkProcessListener: it hides the capture progress only when
 * that listener showed it, then passes the message and capture source to the presenter.
 */
package com.talvetra.camerax.gui.fragment

/**
 * Notifies the presenter of a capture result.
 */
class CaptureResultNotifier(
    private val owner: WaterMarkProcessListener,
    private val message: String
) : Runnable {
    override fun run() {
        if (owner.showProgress) {
            owner.fragment.hideCaptureProgress()
        }
        owner.fragment.getPresenter()?.onCaptureResult(
            message, owner.showProgress, owner.fragment.getCaptureSource()
        )
    }
}
