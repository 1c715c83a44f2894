/*
 * Relays the beauty fragment's callbacks to the home activity: filter changes and closing the
 * filter view go straight to the record fragment, and dismissal runs the open animations
 * backwards.
 */
package com.talvetra.camerax.gui.activity

import android.animation.ObjectAnimator
import com.talvetra.camerax.assets.StateEvent
import com.talvetra.camerax.gui.fragment.IBeautyFragment
import com.talvetra.foundation.util.event.EventPoster
import kotlin.jvm.internal.Ref

class BeautyFragmentListener(val home: HomeActivity, val flag: Ref.BooleanRef, val animator: ObjectAnimator?) : IBeautyFragment {

    override fun onDismiss() {
        // Cleared before reverse() so that BeautyAnimatorListener, which shares this flag, takes
        // its closing branch when the reversed run ends.
        flag.element = false
        HomeActivity.setAnimatorReverse(home, true)
        animator?.reverse()
        // The alpha animator is given 300 ms before it reverses, and a null animator is simply
        // skipped.
        HomeActivity.getAlphaAnimator(home)?.duration = 300L
        HomeActivity.getAlphaAnimator(home)?.reverse()
        HomeActivity.getScaleAnimator(home)?.reverse()
        EventPoster.post(StateEvent(false, ""))
        HomeActivity.callShowGuildEffect(home)
    }

    override fun changeFilter(position: Int) {
        HomeActivity.getRecordFragment(home)?.changeFilter(position)
    }

    override fun onCloseFilterView() {
        HomeActivity.getRecordFragment(home)?.closeFilterView()
    }
}
