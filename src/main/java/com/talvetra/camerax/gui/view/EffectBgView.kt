/*
 * Draws a circular badge: a gradient-filled circle clipped to its own outline, with a white band
 * across the bottom that holds the effect name. coverRectHeight pushes the band downward, and the
 * circular clip trims it. The gradient spans the view's width, so it is rebuilt in onSizeChanged
 * once the real width is known.
 */
package com.talvetra.camerax.gui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.foundation.util.AppContextHolder

class EffectBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : View(context, attrs, defStyleAttr) {

    private var gradientPaint: Paint? = null
    private var textPaint: Paint? = null
    private var bottomPaint: Paint? = null
    private var gradientColors: IntArray = IntArray(2)
    private var effectName = "大头"
    /**
     * Pixel offset added to both edges of the bottom band.
     */
    private var coverRectHeight = 0
    /**
     * Height of the white band in pixels, converted from 20dp.
     */
    private var writeRectHeight = AppContextHolder.dpToPx(20f)

    init {
        init()
    }


    private fun init() {
        setWillNotDraw(false)
        gradientPaint = Paint()
        textPaint = Paint()
        bottomPaint = Paint()
        val alph = 255
        gradientColors[1] = Color.argb(alph, 255, 89, 122)
        // Index 0 is the colour at the left edge and index 1 at the right edge.
        gradientColors[0] = Color.argb(alph, 255, 145, 0)
        // At this point width is still 0, so the shader is replaced in onSizeChanged.
        setGredientColor(gradientColors)

        bottomPaint?.color = Color.WHITE
        bottomPaint?.isAntiAlias = true

        textPaint?.color = resources.getColor(R.color.color_000000)
        textPaint?.isAntiAlias = true
        textPaint?.textSize = AppContextHolder.dpToPx(9f).toFloat()

    }

    fun setCoverRectHeight(height: Int) {
        this.coverRectHeight = height
        postInvalidate()
    }

    fun setTextString(effectName: String) {
        // Nothing is invalidated here, so the new name appears only at the next redraw.
        this.effectName = effectName
    }

    fun setGredientColor(colors: IntArray) {
        gradientColors = colors
        // The gradient runs horizontally from x 0 to the current width and mirrors beyond it.
        val gradient = LinearGradient(0F, 0F, width.toFloat(), 0F, colors, null, Shader.TileMode.MIRROR)
        gradientPaint?.shader = gradient
        gradientPaint?.isAntiAlias = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setGredientColor(gradientColors)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val path = Path()
        path.addCircle((width / 2F), (height / 2F), width / 2F, Path.Direction.CCW)
        // The clip makes the rectangular band follow the circle's edge.
        canvas?.clipPath(path)

        canvas?.drawCircle(width / 2F, height / 2F, width / 2F, gradientPaint)

        val rect = Rect()
        rect.bottom = (height + coverRectHeight)
        rect.left = (0)
        rect.right = width

        // With height 100, band 20 and cover 0, the band spans 80..100; with cover 10 it spans
        // 90..110, and the part below 100 falls outside the view.
        rect.top = height - writeRectHeight + coverRectHeight

        canvas?.drawRect(rect, bottomPaint)

        val fontMetricsInt = textPaint?.fontMetricsInt
        // Centres the text vertically in the band: the band's midpoint minus the midpoint of the
        // font's top and bottom metrics.
        val baseLine = (rect.bottom + rect.top - fontMetricsInt!!.bottom - fontMetricsInt.top) / 2
        // The text is centred horizontally by subtracting half its measured width.
        canvas?.drawText(effectName, rect.centerX().toFloat() - getWidthForTextSize()/2, baseLine.toFloat(), textPaint)
    }


    fun getWidthForTextSize():Int{
         return  textPaint?.measureText(effectName)!!.toInt()
    }

}
