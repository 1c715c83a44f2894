/*
 * Makes the settings container visible before a show animation starts, and hides it only after a
 * hide animation ends, so the panel stays on screen for the whole animation in both directions.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.view.View
import com.talvetra.camerax.R

/**
 * Serves the fade-in of the settings panel and its reverse; mIsShowSettingView tells which one runs.
 */
class SettingViewAnimListener(private val fragment: RecordFragment) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
        if (fragment.mIsShowSettingView) {
            fragment.requireView().findViewById<View>(R.id.settingContainer).visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        // The view check covers a hide that ends after the fragment's view is gone, where
        // requireView would throw.
        if (!fragment.mIsShowSettingView && fragment.view != null) {
            fragment.requireView().findViewById<View>(R.id.settingContainer).visibility = View.INVISIBLE
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }
}
