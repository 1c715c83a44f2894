/*
 * Reacts to the beauty container's animator, using the shared flag to tell opening from closing.
 * When the flag is true at start, the container is shown and registered for back presses. When it
 * is false at end, the record controls return, the container is hidden and the back listener
 * removed. BeautyFragmentListener.onDismiss clears the same flag before reversing, so that
 * reversed run ends in the closing branch.
 */
package com.talvetra.camerax.gui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R
import kotlin.jvm.internal.Ref

class BeautyAnimatorListener(val home: HomeActivity, val flag: Ref.BooleanRef, val animator: ObjectAnimator) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        if (!flag.element) {
            HomeActivity.getRecordFragment(home)?.setRecordButtonVisible(true)
            HomeActivity.getRecordFragment(home)?.setModeBarVisible(true)
            HomeActivity.getRecordFragment(home)?.setBeautyEntryVisible(true)
            HomeActivity.getRecordFragment(home)?.setEffectEntryVisible(true)
            home.findViewById<FrameLayout>(R.id.beautyContainer).visibility = View.INVISIBLE
            home.removeBackListener(HomeActivity.getBeautyFragment(home))
            // Removes every listener, this one included, so later runs of the animator no longer
            // call back here.
            animator.removeAllListeners()
        } else {
            // When the opening run ends, the record fragment's first-frame state is cleared and no
            // view is shown or hidden.
            HomeActivity.getRecordFragment(home)?.setMIsFirstFrame(false)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
        if (flag.element) {
            HomeActivity.callHideGuildEffect(home)
            // The !! throws if no beauty fragment exists yet.
            HomeActivity.getBeautyFragment(home)!!.dismiss()
            home.findViewById<FrameLayout>(R.id.beautyContainer).visibility = View.VISIBLE
            home.addBackListener(HomeActivity.getBeautyFragment(home))
        }
    }
}
