/*
 * Scales the capture card evenly on both axes from a Float animator, keeping its aspect ratio.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import com.talvetra.camerax.R

class CaptureScaleUpdateListener(private val fragment: RecordFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // A frame value of 0.5 shows the card at half size.
        val xy = animation.animatedValue as Float
        fragment.requireView().findViewById<CardView>(R.id.captureLayout).scaleX = xy
        fragment.requireView().findViewById<CardView>(R.id.captureLayout).scaleY = xy
    }
}
