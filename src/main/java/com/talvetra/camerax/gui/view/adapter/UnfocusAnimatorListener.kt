/*
 * Reacts to an album edit item's unfocus animation. The mask gets its unpressed background as soon
 * as the animation starts, while the focus tip switches to its unfocused background only once the
 * animation ends, after which the animator's listeners are cleared.
 */
package com.talvetra.camerax.gui.view.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.foundation.util.AppContextHolder

class UnfocusAnimatorListener(private val holder: AlbumEditViewHolder,
                              private val animator: ValueAnimator) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        holder.itemView.findViewById<View>(R.id.focusTipView).background = AppContextHolder.getContext().getDrawable(R.drawable.cax_photo_edit_item_unfocus_background)
        // Clearing the listeners keeps these callbacks from running again on a later start of the
        // same animator.
        animator.removeAllListeners()
    }

    override fun onAnimationStart(animation: Animator?) {
        holder.itemView.findViewById<View>(R.id.maskView).background = AppContextHolder.getContext().getDrawable(R.drawable.cax_photo_edit_item_mask_background_unpressed)
    }

}
