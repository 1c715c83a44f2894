/*
 * Animates the capture card's top margin from an integer animator by changing one shared params
 * object.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import android.widget.FrameLayout
import com.talvetra.camerax.R

class CaptureTopMarginAnimListener(private val fragment: RecordFragment, private val params: FrameLayout.LayoutParams) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val intValue = animation.animatedValue as Int
        // The new margin takes effect only when the params are set back on the card.
        params.topMargin = intValue
        fragment.requireView().findViewById<CardView>(R.id.captureLayout).layoutParams = params
    }
}
