/*
 * Hides the camera control view once an animation finishes in reverse, then lets the record
 * fragment show its animation and strips all listeners from the activity's scale and alpha
 * animators.
 */
package com.talvetra.camerax.gui.activity

import android.animation.Animator
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.CXSwitchView

class CameraControlAnimatorListener(private val activity: HomeActivity) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        activity?.apply {
            // Only a reverse run hides the control and clears the listeners; a forward run ends
            // with nothing done here.
            if (animatorReverse) {
                activity.findViewById<CXSwitchView>(R.id.cameraControlView).visibility = View.INVISIBLE
                activity.recordFragment?.apply {
                    setShowAnimation(true)
                }
                activity.scaleAnimator?.apply {
                    removeAllListeners()
                }
                activity.alphaAnimator?.apply {
                    removeAllListeners()
                }
            }
        }

    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
