package com.talvetra.camerax.gui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.RecordStatusView

/**
 * The shutter of the camera screen around its RecordStatusView ring: a tap takes a photo, or in
 * video mode starts and stops a segment; the ring reports holds and the end of the recording
 * time. Between segments its back (asks first), remove and done controls show. The screen's
 * IRecordControlViewListener gets the resulting calls.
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

    private var statusView: RecordStatusView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindStatusView()
        findViewById<View>(R.id.recordBackView)?.setOnClickListener(BackTipDialogClickListener(this))
        findViewById<View>(R.id.recordRemoveView)?.setOnClickListener { listener?.onRemoveClick() }
        // done takes the segments (the preview then saves or discards them): the next recording starts from an empty ring
        findViewById<View>(R.id.recordDoneView)?.setOnClickListener { listener?.onFinalClick(); resetProgress() }
        updateButtons()
    }

    /** Uses the RecordStatusView child of the layout, or adds one when the view is built in code. */
    private fun bindStatusView(): RecordStatusView {
        statusView?.let { return it }
        val view = findViewById<RecordStatusView>(R.id.recordStatusView) ?: RecordStatusView(context).also {
            it.id = R.id.recordStatusView
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }
        view.setCompleteListener(RecordControlListener(this))
        view.setOnClickListener(RecordControlClickListener(this))
        statusView = view
        return view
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
        bindStatusView().reset()
        updateButtons()
    }

    /** All segments are gone: the ring is empty and back/remove/done hide. */
    fun resetProgress() {
        hasSegments = false
        bindStatusView().reset()
        updateButtons()
    }

    fun resetState() {
        recording = false
        resetProgress()
    }

    fun reset() = resetState()

    fun resetToInitialState() = resetState()

    private fun updateButtons() {
        bindStatusView().isSelected = videoMode && (recording || hasSegments)
        val segmentControls = if (videoMode && hasSegments && !recording) View.VISIBLE else View.GONE
        for (id in intArrayOf(R.id.recordBackView, R.id.recordRemoveView, R.id.recordDoneView)) {
            findViewById<View>(id)?.visibility = segmentControls
        }
    }
}
