/*
 * Animator listener that reacts only when the blur animation ends: it stops the blur image view's
 * animation, swaps its image for an empty BitmapDrawable and hides it.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.talvetra.camerax.R

internal class BlurAnimatorListener(private val fragment: PhotoPreviewFragment) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationStart(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {
        fragment.mRootView!!.findViewById<ImageView>(R.id.iv_blur_photo).clearAnimation()
        // Replacing the drawable drops the view's reference to the blurred bitmap.
        fragment.mRootView!!.findViewById<ImageView>(R.id.iv_blur_photo).setImageDrawable(BitmapDrawable())
        fragment.mRootView!!.findViewById<ImageView>(R.id.iv_blur_photo).visibility = View.GONE
    }
}
