/*
 * An animator update listener that writes each animated Int into the width of three shared
 * FrameLayout.LayoutParams. It reapplies them so the surface view, blur image, countdown text and
 * capture card resize horizontally together on every frame.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.CardView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.camerax.R

/**
 * 控制width的动画监听器
 */
class WidthAnimListener(
        private val fragment: RecordFragment,
        private val blurParams: FrameLayout.LayoutParams,
        private val countDownParams: FrameLayout.LayoutParams,
        private val captureParams: FrameLayout.LayoutParams) : ValueAnimator.AnimatorUpdateListener {


    /**
     * The animator must produce Int values, or the cast throws. fragment.view must still exist, or
     * the !! throws. Because blurParams is shared, the surface view and blur image always get the
     * same width.
     */
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        blurParams.width = animation?.animatedValue as Int
        fragment.mSurfaceView.setLayoutParams(blurParams)
        fragment.view!!.findViewById<ImageView>(R.id.iv_blur_imageview).setLayoutParams(blurParams)

        countDownParams.width = animation!!.animatedValue as Int
        fragment.view!!.findViewById<TextView>(R.id.countDownTv).setLayoutParams(countDownParams)

        captureParams.width = animation.animatedValue as Int
        fragment.view!!.findViewById<CardView>(R.id.captureLayout).setLayoutParams(captureParams)
    }
}
