/*
 * When the close animation ends, tells the fragment's login listener that collection has ended, if
 * such a listener is set; the start callback only passes through to the base class.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class CloseAnimatorListener(private val fragment: RecordFragment) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationStart(animation)
    }

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        val listener = fragment.logInListener
        if (listener != null) {
            listener.onCollectEnd()
        }
    }
}
