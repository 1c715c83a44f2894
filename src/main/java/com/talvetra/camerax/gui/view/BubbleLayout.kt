/*
 * Paints the bubble behind its children. onDraw fills a rounded rectangle over the view minus a
 * strip at the bottom, plus a triangle that reaches down through that strip to the bottom edge at
 * the centre. The children are then drawn on top.
 */
package com.talvetra.camerax.gui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A speech bubble around its child: a rounded box with a small arrow under its middle, filled with
 * the colour set by setCustomBackGroundColor (a face's finder colour).
 */
class BubbleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5467") }
    private val path = Path()
    private val box = RectF()
    private val arrow = resources.displayMetrics.density * 5
    private val corner = resources.displayMetrics.density * 4

    init {
        // ViewGroups skip onDraw by default, so this flag must be cleared for the bubble to be
        // painted.
        setWillNotDraw(false)
        // Extra bottom padding keeps the child out of the arrow strip. At a density of 3 the arrow
        // is 15 px, so 15 px are added.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrow.toInt())
    }

    fun setCustomBackGroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        box.set(0f, 0f, width.toFloat(), height - arrow)
        path.reset()
        path.addRoundRect(box, corner, corner, Path.Direction.CW)
        path.moveTo(width / 2f - arrow, box.bottom)
        path.lineTo(width / 2f, height.toFloat())
        path.lineTo(width / 2f + arrow, box.bottom)
        path.close()
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }
}
