/*
 * Runs on each frame of the style save animation. The animated float is a distance along the
 * measured path, getPosTan writes that point's coordinates into the shared points array, and those
 * coordinates position the save label.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.graphics.PathMeasure
import android.widget.TextView

import com.talvetra.camerax.R

/**
 *    Moves the style save label along the given path while the animation runs.
 */
class StyleSaveUpdateListener(private val fragment: BeautyFragment, private val measure: PathMeasure,
                              private val points: FloatArray) : ValueAnimator.AnimatorUpdateListener {

	override fun onAnimationUpdate(animation: ValueAnimator?) {
		val value = animation?.animatedValue as Float
		// The points array needs at least two elements. Only the position is requested, since the
		// tangent argument is null.
		measure.getPosTan(value, points, null)
		fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).x = points[0]
		fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).y = points[1]
	}
}
