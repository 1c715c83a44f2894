/*
 * Its one override only calls the base adapter's end callback and adds nothing.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class BeautyDetailAnimEndAdapter : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
    }
}
