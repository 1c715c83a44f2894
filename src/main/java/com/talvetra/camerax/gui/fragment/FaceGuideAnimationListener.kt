/*
 * Repositions a face-guide overlay on every frame of a ValueAnimator. Each update finds the
 * detected-face parameters whose userId matches the controller's key, gets the scale mode from
 * RecordFragment.calculateOffset and lays the label out at that face. A face whose top-left corner
 * is not strictly positive on both axes hides the overlay instead.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.animation.ViewAnimationController
import com.talvetra.camerax.media.effect.FilterConfigHelper

internal class FaceGuideAnimationListener(
    private val recordFragment: RecordFragment,
    private val controller: ViewAnimationController,
    private val rootView: View
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        for (faceDetectCompleteParameter in FilterConfigHelper.getInstance().getFaceDetectCompleteParameters()) {
            if (faceDetectCompleteParameter.userId == controller.key) {
                val faceScaleMode = recordFragment.calculateOffset()
                if (faceDetectCompleteParameter.topLeft.x > 0 && faceDetectCompleteParameter.topLeft.y > 0) {
                    // Layout runs only while rootView still contains the ll_guild_faceShape
                    // layout.
                    if (rootView.findViewById<LinearLayout>(R.id.ll_guild_faceShape) != null) {
                        recordFragment.layoutLabelItem(faceDetectCompleteParameter, rootView, faceScaleMode)
                    }
                } else {
                    rootView.visibility = View.GONE
                }
            }
        }
    }
}
