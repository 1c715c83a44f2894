package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talvetra.camerax.R

class LoginCollectHeightUpdateListener(private val fragment: RecordFragment, private val topParams: ViewGroup.LayoutParams, private val bottomParams: ViewGroup.LayoutParams) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator?) {
        // The animator must yield Int values; a null animator fails this cast.
        val intValue = animator?.animatedValue as Int
        // Each frame adds the animated value to the height the view has now, not to a fixed
        // starting height, so top and bottom grow by the same amount.
        topParams.height = fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_top).height + intValue
        fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_top).layoutParams = topParams
        fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_top).requestLayout()
        bottomParams.height = fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_bottom).height + intValue
        fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_bottom).layoutParams = bottomParams
        fragment.requireView().findViewById<View>(R.id.login_collect).findViewById<FrameLayout>(R.id.fl_login_bottom).requestLayout()
    }
}
