/*
 * On each frame, finds the face whose userId equals the bean's userID and lays the view out at
 * that face, using an offset computed again for that frame.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.view.View
import com.talvetra.camerax.foundation.gui.view.entity.FaceAnimBean
import com.talvetra.camerax.media.effect.FilterConfigHelper

/**
 * Keeps a face's label view on that face on every frame of its label animation.
 */
class LabelAnimUpdateListener(private val fragment: RecordFragment, private val faceAnimBean: FaceAnimBean,
                              private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // Frames can still arrive after the fragment is detached or its view is gone; those are
        // skipped.
        if (!fragment.isAdded || fragment.view == null) {
            return
        }
        for (face in FilterConfigHelper.getInstance().getFaceParameters()) {
            // If no face matches, the view stays where it was; if several match, the last one laid
            // out wins.
            if (face.userId == faceAnimBean.userID) {
                fragment.layoutLabelItem(face, view, fragment.calculateOffset())
            }
        }
    }
}
