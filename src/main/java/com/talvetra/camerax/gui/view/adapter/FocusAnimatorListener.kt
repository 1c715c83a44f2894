/*
 * Restyles a photo-edit item when its focus animation begins and detaches itself when that
 * animation ends, with the holder giving the views to restyle and the animator being the one whose
 * listeners get cleared.
 */
package com.talvetra.camerax.gui.view.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

import com.talvetra.camerax.R
import com.talvetra.foundation.util.MoliveKit

internal class FocusAnimatorListener(private val animator: ValueAnimator, private val holder: PhotoEditViewHolder) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
        //修改被选中Item的样式
        val currentFocusTip = holder.itemView.findViewById<View>(R.id.focusTipView)
        currentFocusTip.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_focus_background)
        val currentMaskView = holder.itemView.findViewById<View>(R.id.maskView)
        currentMaskView.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_mask_background_pressed)
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        // Removes this and every other Animator listener from the stored animator, so a later run
        // of that animator does not restyle this holder again.
        animator.removeAllListeners()
    }

    override fun onAnimationCancel(animation: Animator?) {
    }
}
