/*
 * Expands the mask frame by frame with the same steps as the collapse listener, so only the
 * animator's start and end heights set the direction.
 */
package com.talvetra.camerax.gui.view.adapter

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout

import com.talvetra.camerax.R

internal class MaskExpandUpdateListener(private val params: FrameLayout.LayoutParams, private val holder: PhotoEditViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val value = animation?.animatedValue as Int
        params.height = value
        val maskView = holder.itemView.findViewById<View>(R.id.maskView)
        // Reassigning layoutParams is what asks for a new layout, and changing params.height alone
        // does not redraw the mask.
        maskView.layoutParams = params
    }
}
