/*
 * Grows the top and bottom frames of the login collect view together while an integer animator
 * runs, adding each frame's value to heights read once.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talvetra.camerax.R

class LoginCollectHeightUpdateListener(private val fragment: RecordFragment, private val topParams: ViewGroup.LayoutParams, private val bottomParams: ViewGroup.LayoutParams) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The lazy delegates read the heights on the first frame, not at construction, and then keep
     * them, so the growth does not compound; a view that has not been laid out yet reads as 0.
     */
    private val topStartHeight by lazy { fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_top).height }
    private val bottomStartHeight by lazy { fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_bottom).height }

    override fun onAnimationUpdate(animator: ValueAnimator?) {
        val intValue = animator?.animatedValue as Int
        // Each frame adds the animated value to the height the view had at the first frame,
        // so top and bottom grow by the same amount.
        topParams.height = topStartHeight + intValue
        fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_top).layoutParams = topParams
        fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_top).requestLayout()
        // With starting heights of 300 for the top and 200 for the bottom and a frame value of 50,
        // the top is already 350 and this line makes the bottom 250.
        bottomParams.height = bottomStartHeight + intValue
        fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_bottom).layoutParams = bottomParams
        fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_bottom).requestLayout()
    }
}
