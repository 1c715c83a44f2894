/*
 * Finishes the style-save animation for the beauty fragment: only the end callback acts, putting
 * the save label back and returning the panel to its default tab layout.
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
import com.talvetra.camerax.gui.view.StyleTabState
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout

class StartSaveAnimationListener(private val fragment: PhotoBeautyFragment,
                                 private val animator: ValueAnimator,
                                 private val savePoint: PointF) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        // Detaching every listener from the animator first keeps these callbacks from firing on it
        // again.
        animator.removeAllListeners()
        // The label is hidden and then returned to savePoint.
        fragment.view!!.findViewById<TextView>(R.id.styleSaveTv).visibility = View.INVISIBLE
        fragment.view!!.findViewById<TextView>(R.id.styleSaveTv).x = savePoint.x
        fragment.view!!.findViewById<TextView>(R.id.styleSaveTv).y = savePoint.y
        // The adapter's focus is resynced, then looked up for the current beauty face id.
        fragment.mBeautyAdapter?.syncFocusIndex()
        fragment.mBeautyAdapter?.getFocusIndexForID(fragment.mBeautyFaceID)
        // The remaining steps hide the slider, top tabs, detail list and back button, reset the
        // style tab state, and show the main tabs and list.
        fragment.view!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.GONE
        StyleTabState.currentState = StyleTabState.defaultState
        fragment.view!!.findViewById<TabLayout>(R.id.topTabLayout).visibility = View.GONE
        fragment.view!!.findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
        fragment.view!!.findViewById<RecyclerView>(R.id.detailRecyclerView).visibility = View.INVISIBLE
        fragment.view!!.findViewById<FrameLayout>(R.id.beautyBackImg).visibility = View.INVISIBLE
        fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }
}
