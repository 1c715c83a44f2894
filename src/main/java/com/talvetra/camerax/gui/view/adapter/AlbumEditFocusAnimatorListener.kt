/*
 * Reacts to an album edit item's focus animation: on start it gives the item's focus tip and mask
 * views their focused and pressed backgrounds, and on end it clears the animator's listeners.
 */
package com.talvetra.camerax.gui.view.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.foundation.util.AppContextHolder

class AlbumEditFocusAnimatorListener(private val animator: ValueAnimator,
                             private val holder: AlbumEditViewHolder) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        // Detaches this listener and any other AnimatorListener on the same animator, so starting
        // that animator again does not rerun these callbacks.
        animator.removeAllListeners()
    }


    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {
        holder.itemView.findViewById<View>(R.id.focusTipView).background = AppContextHolder.getContext().getDrawable(R.drawable.cax_photo_edit_item_focus_background)
        holder.itemView.findViewById<View>(R.id.maskView).background = AppContextHolder.getContext().getDrawable(R.drawable.cax_photo_edit_item_mask_background_pressed)
    }

}
