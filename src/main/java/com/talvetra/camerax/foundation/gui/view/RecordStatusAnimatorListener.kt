/*
 * Feeds animator values to a RecordStatusView, as progress in maxProgress status and as offset
 * otherwise, redrawing every frame.
 */
package com.talvetra.camerax.foundation.gui.view

import android.animation.ValueAnimator

class RecordStatusAnimatorListener(private val statusView: RecordStatusView) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if (statusView.getStatus() == RecordStatusView.Status.maxProgress) {
            statusView.setProgress(animation?.animatedValue as Float)
            // 结束
            if (statusView.getRecordProgress()!!.getAngle() + statusView.getOffset() >= 360f) {
                statusView.setProgress(360f - statusView.getRecordProgress()!!.getAngle())
                statusView.getCompleteListener()?.onRecordViewStop()
            }
        } else {
            statusView.setOffset(animation?.animatedValue as Float)
        }
        statusView.invalidate()
    }
}
