/*
 * When the item animation ends, the fragment's beauty adapter rebinds all rows, and nothing
 * happens if that adapter is null.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class PhotoBeautyItemAnimEndListener(private val fragment: PhotoBeautyFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        fragment.mBeautyAdapter?.notifyDataSetChanged()
    }
}
