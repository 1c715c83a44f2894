/*
 * Animator callback that, once an animation ends, reveals the seek bar's progress text in the
 * effect fragment's view; start, repeat and cancel do nothing.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout

class EffectAlphaAnimatorListener(private val effectFragment: EffectFragment) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        // The fragment's view may already be gone, so a null layout skips the work.
        val customLinearLayout = effectFragment.view?.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
        if (customLinearLayout != null) {
            // The progress text is shown only while its seek bar layout is visible.
            if (customLinearLayout.visibility == View.VISIBLE) {
                val progressTv = customLinearLayout.findViewById<TextView>(R.id.tv_progress)
                progressTv.visibility = View.VISIBLE
            }
        }
    }
}
