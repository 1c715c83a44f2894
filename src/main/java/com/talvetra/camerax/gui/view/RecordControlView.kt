package com.talvetra.camerax.gui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.RecordStatusView
import com.talvetra.foundation.util.AppContextHolder

/**
 * The shutter row of the camera screen: the round status button in the middle (tap for a photo,
 * in video mode tap or hold to record), and, once segments are recorded, back (leave the
 * recording), remove (drop the newest segment) and done (merge).
 */
class RecordControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: IRecordControlViewListener? = null
    private var videoMode = false
    private var recording = false
    private var hasSegments = false

    /** Turns the shutter's events into the screen's callbacks, by mode and recording state. */
    inner class EventHandler {
        fun onRecordClick() {
            when {
                !videoMode -> listener?.onTakePhoto()
                recording -> listener?.onRecordStop()
                else -> listener?.onRecordPrepared()
            }
        }

        fun onRecordCancel() {
            listener?.onBackClick()
            resetState()
        }

        fun onRecordPrepared() {
            if (videoMode) listener?.onRecordPrepared() else listener?.onTakePhoto()
        }

        fun onRecordStop() {
            if (videoMode) listener?.onRecordStop()
        }

        fun onTakePhoto() {
            listener?.onTakePhoto()
        }
    }

    val recordEventHandler: EventHandler = EventHandler()

    private val statusView = RecordStatusView(context)
    private val backView = ImageView(context)
    private val removeView = ImageView(context)
    private val finalView = ImageView(context)

    init {
        val size = AppContextHolder.dp2px(80f)
        val small = AppContextHolder.dp2px(40f)
        val margin = AppContextHolder.dp2px(30f)
        statusView.id = R.id.recordStatusView
        addView(statusView, LayoutParams(size, size, Gravity.CENTER))
        addView(backView, LayoutParams(small, small, Gravity.START or Gravity.CENTER_VERTICAL).apply { leftMargin = margin })
        addView(removeView, LayoutParams(small, small, Gravity.END or Gravity.CENTER_VERTICAL).apply { rightMargin = margin + small * 2 })
        addView(finalView, LayoutParams(small, small, Gravity.END or Gravity.CENTER_VERTICAL).apply { rightMargin = margin })
        backView.setImageResource(android.R.drawable.ic_menu_revert)
        removeView.setImageResource(android.R.drawable.ic_menu_delete)
        finalView.setImageResource(android.R.drawable.ic_menu_save)
        statusView.setCompleteListener(RecordControlListener(this))
        statusView.setOnClickListener(RecordControlClickListener(this))
        backView.setOnClickListener(BackTipDialogClickListener(this))
        removeView.setOnClickListener { listener?.onRemoveClick() }
        finalView.setOnClickListener { listener?.onFinalClick() }
        updateButtons()
    }

    fun setRecordControlViewListener(listener: IRecordControlViewListener) {
        this.listener = listener
    }

    fun getEventHandler(): EventHandler? = recordEventHandler

    /** Recording a segment (true) or between segments (false). */
    fun setRecordStatus(recording: Boolean) {
        if (this.recording && !recording) hasSegments = true
        this.recording = recording
        updateButtons()
    }

    fun toVideoStatus() {
        videoMode = true
        updateButtons()
    }

    fun showPhotoMode() {
        videoMode = false
        resetState()
    }

    fun enterRecordMode() = setRecordStatus(true)

    fun exitRecordMode() = setRecordStatus(false)

    fun onRecordFailed() {
        recording = false
        statusView.reset()
        updateButtons()
    }

    /** All segments are gone: the ring is empty and back/remove/done hide. */
    fun resetProgress() {
        hasSegments = false
        statusView.reset()
        updateButtons()
    }

    fun resetState() {
        recording = false
        resetProgress()
    }

    fun reset() = resetState()

    fun resetToInitialState() = resetState()

    private fun updateButtons() {
        val show = if (videoMode && hasSegments && !recording) View.VISIBLE else View.GONE
        backView.visibility = show
        removeView.visibility = show
        finalView.visibility = show
    }
}
