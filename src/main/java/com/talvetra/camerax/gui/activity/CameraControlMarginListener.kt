/*
 * Moves the camera control view vertically by copying each animated integer into the shared layout
 * params' bottom margin and reapplying those params to the view.
 */
package com.talvetra.camerax.gui.activity

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.CXSwitchView

class CameraControlMarginListener(private val activity: HomeActivity, private val params: FrameLayout.LayoutParams) :
        ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        // The animator must emit Int values, or this cast throws.
        val margin: Int = valueAnimator?.animatedValue as Int
        params.bottomMargin = margin
        activity.findViewById<CXSwitchView>(R.id.cameraControlView)
                .setLayoutParams(params)
    }
}
