/*
 * One-shot end handler for RecordFragment's label animation that hides the label container in the
 * fragment's view.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R

/**
 * Hides the face labels once their animation has run out.
 */
class LabelAnimListener(private val fragment: RecordFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        // Detaching every listener first means this handler runs only once, even if the animator
        // is started again.
        animation?.removeAllListeners()
        // requireView would throw once the fragment is detached or its view is destroyed.
        if (!fragment.isAdded || fragment.view == null) {
            return
        }
        fragment.requireView().findViewById<FrameLayout>(R.id.fl_container_label).visibility = View.GONE
    }
}
