/*
 * Scales the capture card on each frame, flattening it vertically relative to its width.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import com.talvetra.camerax.R

class CaptureScaleOffsetUpdateListener(private val fragment: RecordFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val xy = animation.animatedValue as Float
        fragment.requireView().findViewById<CardView>(R.id.captureLayout).scaleX = xy
        // The height scale is two thirds of the width scale, so a frame value of 0.9 gives scaleY
        // 0.6.
        fragment.requireView().findViewById<CardView>(R.id.captureLayout).scaleY = xy * 2 / 3
    }
}
