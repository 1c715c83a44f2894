/*
 * Animates the PhotoView's own scale and translation with the pivot at the top-left corner.
 * Scaling by the thumbnail-to-page ratio and translating by the thumbnail's offset therefore lands
 * the page on the thumbnail's rectangle. status stays STATE_IN or STATE_OUT while a transition
 * runs; only an in transition sets it back to STATE_NORMAL at its end.
 */
package com.talvetra.camerax.gui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import com.github.chrisbanes.photoview.PhotoView

/**
 * The zoomable photo page of the full-screen viewer. transformIn grows the picture from its
 * thumbnail's bounds (setThumbRect, on screen) to the page, transformOut shrinks it back; both
 * report the end to the OnTransformCompleteListener passed in and to the TransformCompleteListener
 * (with STATE_TRANSFORM_IN or STATE_TRANSFORM_OUT).
 */
class SmoothImageView(context: Context) : PhotoView(context) {

    enum class Status { STATE_NORMAL, STATE_IN, STATE_OUT }

    interface OnTransformCompleteListener {
        fun onTransformCompleted(status: Status?)
    }

    interface TransformCompleteListener {
        fun transformComplete(mode: Int)
    }

    var status = Status.STATE_NORMAL
        private set
    private var thumbRect: Rect? = null
    private var completeListener: TransformCompleteListener? = null

    fun setThumbRect(rect: Rect?) {
        thumbRect = rect
    }

    fun setTransformCompleteListener(listener: TransformCompleteListener?) {
        completeListener = listener
    }

    fun transformIn(listener: OnTransformCompleteListener?) {
        status = Status.STATE_IN
        // Jumping to the thumbnail frame first makes the picture grow from the thumbnail rather
        // than from its current look.
        applyThumbFrame()
        run(1f, 1f, 0f, 0f, STATE_TRANSFORM_IN, listener)
    }

    fun transformOut(listener: OnTransformCompleteListener?) {
        status = Status.STATE_OUT
        val frame = thumbFrame()
        run(frame[0], frame[1], frame[2], frame[3], STATE_TRANSFORM_OUT, listener)
    }

    /** scaleX, scaleY, translationX, translationY that put the page on the thumbnail. */
    private fun thumbFrame(): FloatArray {
        val rect = thumbRect
        // Without a usable thumbnail, or before layout, it falls back to the page at half size
        // around its centre. For a 1080x1920 view that is scale 0.5 at (270, 480).
        if (rect == null || rect.isEmpty || width == 0 || height == 0) return floatArrayOf(0.5f, 0.5f, width / 4f, height / 4f)
        val location = IntArray(2)
        getLocationOnScreen(location)
        // Example: a 270x480 thumbnail at screen (100, 200) over a 1080x1920 view at (0, 0) gives
        // scale 0.25 both ways and translation (100, 200).
        return floatArrayOf(rect.width().toFloat() / width, rect.height().toFloat() / height,
                (rect.left - location[0]).toFloat(), (rect.top - location[1]).toFloat())
    }

    private fun applyThumbFrame() {
        val frame = thumbFrame()
        pivotX = 0f
        pivotY = 0f
        scaleX = frame[0]
        scaleY = frame[1]
        translationX = frame[2]
        translationY = frame[3]
    }

    private fun run(sx: Float, sy: Float, tx: Float, ty: Float, mode: Int, listener: OnTransformCompleteListener?) {
        pivotX = 0f
        pivotY = 0f
        animate().scaleX(sx).scaleY(sy).translationX(tx).translationY(ty).setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // Read before the reset, so listeners learn which transition ended.
                        val ended = status
                        if (status == Status.STATE_IN) status = Status.STATE_NORMAL
                        listener?.onTransformCompleted(ended)
                        completeListener?.transformComplete(mode)
                    }
                }).start()
    }

    companion object {
        const val STATE_TRANSFORM_IN = 1
        const val STATE_TRANSFORM_OUT = 2
        /**
         * Shared by every instance, so setDuration changes the length of all later transitions.
         */
        private var duration = 300L

        @JvmStatic
        fun setDuration(ms: Int) {
            duration = ms.toLong()
        }
    }
}
