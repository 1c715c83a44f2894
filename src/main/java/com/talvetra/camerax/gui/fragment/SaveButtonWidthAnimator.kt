/*
 * Animates the save button's width frame by frame, keeping it centred on its full-width position.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.widget.FrameLayout
import android.widget.TextView

import com.talvetra.camerax.R
import com.talvetra.foundation.util.AppContextHolder

class SaveButtonWidthAnimator constructor(private val fragment: BeautyFragment,
                                          private val params: FrameLayout.LayoutParams,
                                          private val baseWidth: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator?) {
        // The animator must emit Int values, as the cast requires.
        val intValue = animator?.animatedValue as Int
        params.width = intValue
        // Shifts the left edge by half the shrink: baseWidth 200 and value 120 give 20 dp plus 40.
        params.leftMargin = AppContextHolder.dpToPx(20f) + ((baseWidth - intValue) / 2)
        val view = fragment.requireView().findViewById<TextView>(R.id.styleSaveTv)
        view.layoutParams = params
    }
}
