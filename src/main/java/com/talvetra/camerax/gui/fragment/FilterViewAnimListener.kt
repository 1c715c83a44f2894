/*
 * Shows and hides the filter panel around its animation, following the fragment's
 * mIsShowFilterView flag. When showing, the panel becomes visible at the start, with the adapter
 * focused on the recorder's current index. When hiding, it turns INVISIBLE only at the end, so it
 * stays on screen while animating out.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager

class FilterViewAnimListener(
    private val fragment: RecordFragment
) : Animator.AnimatorListener {
    /**
     * Hiding also strips every listener from mFilterAnimator, so none of them fire on later runs
     * until they are added again.
     */
    override fun onAnimationEnd(animation: Animator?) {
        if (!fragment.mIsShowFilterView) {
            val filterContainer = fragment.requireView().findViewById<View>(R.id.filterContainer)
            filterContainer.visibility = View.INVISIBLE
            fragment.mFilterAnimator?.removeAllListeners()
        }
    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {
        if (fragment.mIsShowFilterView) {
            fragment.mHomeFilterAdapter?.changeFocusIndex(StateManager.Recorder.instance.index)
            val filterContainer = fragment.requireView().findViewById<View>(R.id.filterContainer)
            filterContainer.visibility = View.VISIBLE
        }
    }

    override fun onAnimationCancel(animation: Animator?) {

    }
}
