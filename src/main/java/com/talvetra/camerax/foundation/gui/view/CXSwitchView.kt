package com.talvetra.camerax.foundation.gui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The capture switch over the preview: a pill whose knob sits left when a tap takes a photo and
 * right when it records, as the camera settings chose (setStyle).
 */
class CXSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    object SwitchStyle {
        @JvmStatic
        fun getPhotoStyle() = 0
    }

    var switchStyle = SwitchStyle.getPhotoStyle()
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()

    fun setStyle(style: Int) {
        switchStyle = style
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = Color.parseColor("#66ffffff")
        canvas.drawRoundRect(bounds, radius, radius, paint)
        paint.color = if (switchStyle == SwitchStyle.getPhotoStyle()) Color.WHITE else Color.parseColor("#ff5467")
        val cx = if (switchStyle == SwitchStyle.getPhotoStyle()) radius else width - radius
        canvas.drawCircle(cx, radius, radius * 0.8f, paint)
    }
}
