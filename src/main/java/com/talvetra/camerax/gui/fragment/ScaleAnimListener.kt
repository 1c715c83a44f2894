package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import com.talvetra.camerax.R

/**
 * Removes the blurred snapshot that covers the preview once the ratio change has been animated.
 */
class ScaleAnimListener(private val fragment: RecordFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        if (!fragment.isAdded || fragment.view == null) {
            return
        }
        val blur = fragment.requireView().findViewById<ImageView>(R.id.iv_blur_imageview)
        blur.setImageDrawable(null)
        blur.visibility = View.GONE
    }
}
