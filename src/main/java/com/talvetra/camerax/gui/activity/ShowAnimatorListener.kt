/*
 * Animator listener for the beauty panel container. A show runs at animation start: the fragment
 * is reset, the container is made visible and a back listener is added. A hide runs at animation
 * end: the container is made invisible, the animator's listeners are removed and the back listener
 * is removed.
 */
package com.talvetra.camerax.gui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R
import kotlin.jvm.internal.Ref

//美颜面板显示/隐藏动画监听类，flag.element 为 true 时显示，否则隐藏
class ShowAnimatorListener(
        private val activity: PhotoReeditActivity,
        private val flag: Ref.BooleanRef,
        private val animator: ObjectAnimator) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        // flag.element is read at each callback rather than stored once, so a change between start
        // and end changes which branch runs.
        if (!flag.element) {
            activity.findViewById<FrameLayout>(R.id.photoBeautyContainer).visibility = View.INVISIBLE
            // This also removes this listener, so the animator stops calling it after a hide.
            animator.removeAllListeners()
            activity.removeBackListener(activity.photoBeautyFragment)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {
        if (flag.element) {
            // The !! throws if photoBeautyFragment is null when a show starts.
            activity.photoBeautyFragment!!.reset()
            activity.findViewById<FrameLayout>(R.id.photoBeautyContainer).visibility = View.VISIBLE
            activity.addBackListener(activity.photoBeautyFragment)
        }
    }
}
