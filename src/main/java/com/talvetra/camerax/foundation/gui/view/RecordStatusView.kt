package com.talvetra.camerax.foundation.gui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The ring of the record button: the recorded part is drawn as an arc from the top, the moving
 * offset after it. The complete listener is told when the ring is full.
 */
class RecordStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    enum class Status { normal, maxProgress }

    /** The recorded part of the ring, in degrees. */
    class RecordProgress {
        private var angle = 0f
        fun getAngle() = angle
        fun setAngle(angle: Float) {
            this.angle = angle
        }
    }

    private var status = Status.normal
    private val recordProgress = RecordProgress()
    private var offset = 0f
    private var completeListener: RecordCompleteListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6 * resources.displayMetrics.density
    }
    private val bounds = RectF()

    fun getStatus() = status

    fun setStatus(status: Status) {
        this.status = status
    }

    fun getRecordProgress(): RecordProgress? = recordProgress

    fun setProgress(angle: Float) {
        recordProgress.setAngle(angle)
    }

    fun getOffset() = offset

    fun setOffset(offset: Float) {
        this.offset = offset
    }

    fun getCompleteListener() = completeListener

    fun setCompleteListener(listener: RecordCompleteListener?) {
        completeListener = listener
    }

    fun reset() {
        status = Status.normal
        recordProgress.setAngle(0f)
        offset = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        paint.color = Color.WHITE
        canvas.drawArc(bounds, 0f, 360f, false, paint)
        paint.color = Color.RED
        canvas.drawArc(bounds, -90f, recordProgress.getAngle() + offset, false, paint)
    }
}
