/*
 * Animator listener that calls the base end handler and then makes the fragment's detail adapter
 * rebind every row. Nothing happens if that adapter is null.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class BeautyDetailAnimEndListener(private val fragment: BeautyFragment): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        //动画结束后刷新detail adapter
        fragment.detailAdapter?.notifyDataSetChanged()
    }
}
