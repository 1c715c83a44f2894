/*
 * Animates the capture card's right margin from an integer animator.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import android.widget.FrameLayout
import com.talvetra.camerax.R

class CaptureRightMarginUpdateListener(private val fragment: RecordFragment, private val params: FrameLayout.LayoutParams) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Each Int frame value, such as 40, becomes the right margin in the shared params, which
        // are set back so the card lays out again.
        val intValue = animation.animatedValue as Int
        params.rightMargin = intValue
        fragment.requireView().findViewById<CardView>(R.id.captureLayout).layoutParams = params
    }
}
