/*
 * When the guide container's hide animation ends, records the guide as shown, then empties and
 * hides the container; the other callbacks do nothing.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.foundation.preference.UserPreference

class HideContainerAnimatorListener(private val fragment: RecordFragment) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        // This is stored before the attachment check, so the guide counts as shown even if the
        // fragment has already left.
        UserPreference.setBoolean(AppConfig.getGuideShownKey(), true)
        fragment.mAnimator!!.removeAllListeners()
        // requireView would throw once the fragment is not added or is detached, so the view work
        // is skipped in that case.
        if (!fragment.isAdded || fragment.isDetached)
            return
        if (fragment.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount > 0)
            fragment.requireView().findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
        fragment.requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }
}
