/*
 * Each frame writes the animator's current value, which must be an Int, into the shared params'
 * height and reassigns them to the item's mask view so the new height is laid out.
 */
package com.talvetra.camerax.gui.view.adapter

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R

internal class MaskHeightReverseUpdateListener(private val params: FrameLayout.LayoutParams,
                                               private val holder: AlbumEditViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator?) {
        params.height = animator?.animatedValue as Int
        holder.itemView.findViewById<View>(R.id.maskView).layoutParams = params
    }
}
