/*
 * Links the first stage of the capture animation to the second: when the first-stage set ends, the
 * fragment starts its end animation with the same captured bitmap.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap

class CaptureBeginAnimatorEndListener(private val fragment: RecordFragment, private val sizeAnimator: ValueAnimator, private val marginAnimator: ValueAnimator,
                                      private val alphaAnimator: ValueAnimator, private val animatorSet: AnimatorSet, private val bitmap: Bitmap) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        // Listeners are detached first, so a later restart of these animators cannot trigger this
        // chain again.
        sizeAnimator.removeAllListeners()
        marginAnimator.removeAllListeners()
        alphaAnimator.removeAllListeners()
        animatorSet.removeAllListeners()
        fragment.startCaptureEndAnimation(bitmap)
    }
}
