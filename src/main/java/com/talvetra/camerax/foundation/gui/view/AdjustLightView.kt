package com.talvetra.camerax.foundation.gui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The tap-to-focus layer over the camera preview: a tap draws the focus ring there and reports
 * the point; while the ring shows, a vertical drag moves the light level (0..1) on the bar beside
 * it. The ring hides again a while after the last touch.
 */
class AdjustLightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    interface FocusListener {
        fun onFocusChanged(event: MotionEvent, width: Int, height: Int)

        fun onWhiteBalanceChanged(progress: Float)

        fun onDismiss()
    }

    private var listener: FocusListener? = null
    private var showing = false
    private var focusX = 0f
    private var focusY = 0f
    private var progress = 0.5f
    private var lastY = 0f
    private var dragged = false
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.WHITE
    }
    private val hideTask = Runnable {
        showing = false
        invalidate()
        listener?.onDismiss()
    }

    fun setOnFocusListener(listener: FocusListener) {
        this.listener = listener
    }

    fun handleTap(e: MotionEvent) {
        focusX = e.x
        focusY = e.y
        showing = true
        listener?.onFocusChanged(e, width, height)
        scheduleHide()
    }

    private fun scheduleHide() {
        invalidate()
        removeCallbacks(hideTask)
        postDelayed(hideTask, HIDE_DELAY)
    }

    /** Touches pass to the views below unless the ring shows. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!showing) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                dragged = false
            }
            MotionEvent.ACTION_MOVE -> if (height > 0) {
                progress = (progress + (lastY - event.y) / height).coerceIn(0f, 1f)
                lastY = event.y
                dragged = true
                listener?.onWhiteBalanceChanged(progress)
                scheduleHide()
            }
            MotionEvent.ACTION_UP -> if (!dragged) handleTap(event)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showing) return
        val radius = RING_DP * density
        canvas.drawCircle(focusX, focusY, radius, paint)
        // The light bar beside the ring, its level drawn as a dot (top = 1).
        val barX = focusX + radius + BAR_GAP_DP * density
        canvas.drawLine(barX, focusY - radius, barX, focusY + radius, paint)
        canvas.drawCircle(barX, focusY + radius - 2 * radius * progress, 4 * density, paint)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(hideTask)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val HIDE_DELAY = 2000L
        const val RING_DP = 36f
        const val BAR_GAP_DP = 12f
    }
}
