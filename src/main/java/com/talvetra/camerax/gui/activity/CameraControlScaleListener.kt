/*
 * Scales the camera control view evenly, setting both axes to each Float value the animator emits.
 */
package com.talvetra.camerax.gui.activity

import android.animation.ValueAnimator
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.CXSwitchView

class CameraControlScaleListener(private val activity: HomeActivity) :
        ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        // A null animator or a non-Float value makes this cast throw.
        val scale: Float = valueAnimator?.animatedValue as Float
        activity.findViewById<CXSwitchView>(R.id.cameraControlView).scaleX = scale
        activity.findViewById<CXSwitchView>(R.id.cameraControlView).scaleY = scale
    }


}
