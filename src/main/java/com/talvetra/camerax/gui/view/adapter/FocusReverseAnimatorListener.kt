/*
 * Undoes the focus styling in two steps: the mask goes back to its unpressed drawable as soon as
 * the animation starts, while the focus tip turns unfocused only once it ends, after which the
 * listener detaches from its animator.
 */
package com.talvetra.camerax.gui.view.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

import com.talvetra.camerax.R
import com.talvetra.foundation.util.MoliveKit

/**
 * The constructor takes the holder first and the animator second, the reverse order of
 * FocusAnimatorListener.
 */
internal class FocusReverseAnimatorListener(private val holder: PhotoEditViewHolder, private val animator: ValueAnimator) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        //取消焦点
        val currentFocusTipView = holder.itemView.findViewById<View>(R.id.focusTipView)
        currentFocusTipView.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_unfocus_background)
        // Detaching here stops a later run of the same animator from resetting this holder's tip
        // again.
        animator.removeAllListeners()
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
        val currentMaskView = holder.itemView.findViewById<View>(R.id.maskView)
        currentMaskView.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_mask_background_unpressed)
    }

}
