/*
 * Moves the save label along a path while an animation runs, placing it at the point the
 * PathMeasure gives for each frame.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.graphics.PathMeasure
import android.widget.TextView
import com.talvetra.camerax.R

internal class SaveTextPathUpdateListener(
    private val fragment: PhotoBeautyFragment,
    private val measure: PathMeasure,
    private val positions: FloatArray
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val fraction = animation?.animatedValue as Float
        // getPosTan reads the value as a distance along the path, pinned to 0..length, and
        // positions receives x in slot 0 and y in slot 1.
        measure.getPosTan(fraction, positions, null)
        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv)
            .x = positions[0]
        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv)
            .y = positions[1]
    }
}
