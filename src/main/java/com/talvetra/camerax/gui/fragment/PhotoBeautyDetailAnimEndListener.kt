/*
 * When the detail animation ends, the fragment's detail adapter rebinds every item, and nothing
 * happens if that adapter is null.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class PhotoBeautyDetailAnimEndListener(private val fragment: PhotoBeautyFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        fragment.mDetailAdapter?.notifyDataSetChanged()
    }
}
