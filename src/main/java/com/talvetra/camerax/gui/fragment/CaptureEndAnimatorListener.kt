/*
 * Finishes the capture animation. When the second-stage animators end, it hides the animated
 * capture card and puts it back to the full preview size and position for the fragment's scale
 * mode. It then shows the preview card and shows the captured bitmap, rotated, as a rounded album
 * thumbnail. As in the first-stage end listener, the listeners are detached first.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.support.v7.widget.CardView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.util.ImageLoader
import com.talvetra.camerax.media.OnOrientationChangedListener
import com.talvetra.foundation.api.base.utils.ImageUtils
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.PreviewLayoutUtils

class CaptureEndAnimatorListener(private val fragment: RecordFragment, private val animator: ValueAnimator,
                                 private val marginAnimator: ValueAnimator, private val animatorSet: AnimatorSet, private val bitmap: Bitmap) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        animator.removeAllListeners()
        marginAnimator.removeAllListeners()
        animatorSet.removeAllListeners()
        fragment.requireView().findViewById<CardView>(R.id.captureLayout).visibility = View.GONE
        // The same params object is edited and set back, giving the hidden card full screen width
        // plus the preview height and top margin that PreviewLayoutUtils returns for the current
        // scale mode.
        val params = fragment.requireView().findViewById<CardView>(R.id.captureLayout).layoutParams as FrameLayout.LayoutParams
        params.height = PreviewLayoutUtils.getPreviewHeight(fragment.getScaleMode())
        params.width = AppContextHolder.getScreenWidth()
        params.topMargin = PreviewLayoutUtils.getPreviewTopMargin(fragment.getScaleMode())
        fragment.requireView().findViewById<CardView>(R.id.captureLayout).layoutParams = params
        fragment.requireView().findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
        fragment.requireView().findViewById<ImageView>(R.id.iv_top_album_img).visibility = View.GONE

        // Thumbnail rotation follows the orientation the recording was started in
        val matrix = when (fragment.mStartRecordOrientation) {
            OnOrientationChangedListener.CameraOrientation.CLOCK_3 -> 90
            OnOrientationChangedListener.CameraOrientation.CLOCK_9 -> -90
            else -> 0
        }
        val matchBitmap = ImageUtils.rotaingImageView(Matrix().apply { postRotate(matrix.toFloat()) }, bitmap)
        // context!! throws if the fragment is no longer attached; the corner value passed is 2dp
        // converted to pixels.
        ImageLoader.loadRoundedImage(fragment.context!!, matchBitmap,
                fragment.requireView().findViewById<ImageView>(R.id.iv_top_album_iv_thumbnail), AppContextHolder.dpToPx(2f))
    }
}
