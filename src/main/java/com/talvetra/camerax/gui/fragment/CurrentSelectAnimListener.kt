/*
 * Reaches the guide view only through the fragment's root view, so it acts only while the fragment
 * is added and still has a view.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.talvetra.camerax.R

/**
 * Hides the current-face marker when its animator ends.
 */
class CurrentSelectAnimListener(private val fragment: RecordFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        // requireView throws without a view.
        if (!fragment.isAdded || fragment.view == null) {
            return
        }
        fragment.requireView().findViewById<View>(R.id.fl_guild_current_select).visibility = View.GONE
    }
}
