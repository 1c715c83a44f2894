/*
 * Entry is handleTap: it stores the touched point, marks the ring as showing and passes the event
 * with this view's size to the listener. It also schedules the shared hide runnable, which is the
 * only path that turns the ring off and calls onDismiss.
 */
package com.talvetra.camerax.foundation.gui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The focus ring over the preview: a tap (handed on by the filter row) focuses there and shows
 * the ring for two seconds.
 */
class AdjustLightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface FocusListener {
        fun onFocusChanged(event: MotionEvent, width: Int, height: Int)

        fun onWhiteBalanceChanged(progress: Float)

        fun onDismiss()
    }

    private var listener: FocusListener? = null
    private var focusX = 0f
    private var focusY = 0f
    private var showing = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    /**
     * Clears the flag and redraws, so onDraw returns before drawing, then tells the listener the
     * ring is gone.
     */
    private val hide = Runnable {
        showing = false
        invalidate()
        listener?.onDismiss()
    }

    fun setOnFocusListener(listener: FocusListener?) {
        this.listener = listener
    }

    fun handleTap(event: MotionEvent) {
        focusX = event.x
        focusY = event.y
        showing = true
        invalidate()
        listener?.onFocusChanged(event, width, height)
        // Dropping the pending hide first means a second tap restarts the two seconds instead of
        // letting the first tap's timer hide the new ring early.
        removeCallbacks(hide)
        postDelayed(hide, 2000)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showing) return
        val density = resources.displayMetrics.density
        // Sizes scale with density: at density 3 the stroke is 4.5px and the circle radius is
        // 108px.
        paint.strokeWidth = 1.5f * density
        canvas.drawCircle(focusX, focusY, 36 * density, paint)
    }
}
