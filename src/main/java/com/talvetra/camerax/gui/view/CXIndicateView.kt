/*
 * Sizes itself from the dot count and its own height. Each dot is a circle as wide as the view is
 * tall, with 6 dp between dots. onDraw paints the dots left to right: the current one opaque
 * white, the rest white at about 40% alpha.
 */
package com.talvetra.camerax.gui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Page dots under the photo preview; the dot of the current page is solid. */
class CXIndicateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /** Number of pages, one per photo of the preview. */
    var count = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }
    private var current = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gap = resources.displayMetrics.density * 6

    fun setCurrentIndex(index: Int) {
        current = index
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // Example: 3 dots, height 30 px and density 2 (gap 12 px) give 3*30 + 2*12 = 114 px.
        // coerceAtLeast keeps zero dots at width 0 instead of a negative gap.
        val width = (count * height + (count - 1).coerceAtLeast(0) * gap).toInt()
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) Color.WHITE else Color.argb(102, 255, 255, 255)
            canvas.drawCircle(radius + i * (2 * radius + gap), radius, radius, paint)
        }
    }
}
