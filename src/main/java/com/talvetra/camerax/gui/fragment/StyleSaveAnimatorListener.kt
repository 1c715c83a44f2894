/*
 * Finishes the style save animation. When the animator ends, the save label is hidden and left at
 * the end point, and the adapter restores its previous selection and reloads the fragment's style
 * data. The layout then hides the tabs, detail list and back button and shows the top-level style
 * list scrolled to the first item. StyleSaveUpdateListener moves the same label while the
 * animation runs.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout
import com.talvetra.camerax.gui.view.StyleTabState

/**
 *    Resets the style save label and switches back to the style list once the save animation ends.
 */
class StyleSaveAnimatorListener(val fragment: BeautyFragment, private val animator: ValueAnimator,
                                private val endPosition: PointF) : Animator.AnimatorListener {

	override fun onAnimationEnd(animation: Animator?) {
		// Detaches this listener from the animator, so a later run of the same animator does not
		// repeat this reset.
		animator.removeAllListeners()
		fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).visibility = View.INVISIBLE
		// Leaving the hidden label at the path's end point keeps it in the final position that the
		// update listener moved it to.
		fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).x = endPosition.x
		fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).y = endPosition.y

		fragment.beautyAdapter?.restoreBeforeSelectedPosition()
		fragment.beautyAdapter?.initStyleData(fragment.styleData, true)

		fragment.requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.GONE

		// Writes the current tab state back unchanged through StyleTabState.setState.
		StyleTabState.setState(StyleTabState.getState())

		fragment.requireView().findViewById<TabLayout>(R.id.topTabLayout).visibility = View.GONE
		fragment.requireView().findViewById<TextView>(R.id.tv_doki_style).visibility = View.VISIBLE
		fragment.requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).visibility = View.INVISIBLE
		fragment.requireView().findViewById<FrameLayout>(R.id.beautyBackImg).visibility = View.INVISIBLE
		fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
		fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
		// Deferred by 200 ms on the fragment's handler. The runnable reaches the fragment through
		// this listener's public fragment property.
		fragment.handler.postDelayed(StyleSaveRestoreRunnable(this), 200)
	}

	override fun onAnimationRepeat(animation: Animator?) {
	}

	override fun onAnimationCancel(animation: Animator?) {
	}

	override fun onAnimationStart(animation: Animator?) {
	}
}
