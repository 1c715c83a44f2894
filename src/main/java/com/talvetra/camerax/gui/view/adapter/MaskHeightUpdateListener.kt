/*
 * Drives the mask view's height: on each update the animator's value, required to be an Int,
 * becomes the params' height in pixels, and reassigning the params makes the view lay out again.
 */
package com.talvetra.camerax.gui.view.adapter

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R

internal class MaskHeightUpdateListener(private val params: FrameLayout.LayoutParams,
                                        private val holder: AlbumEditViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator?) {
        params.height = animator?.animatedValue as Int
        holder.itemView.findViewById<View>(R.id.maskView).layoutParams = params
    }
}
