package com.talvetra.camerax.gui.fragment

import android.view.MotionEvent
import com.talvetra.camerax.foundation.gui.view.AdjustLightView

class RecordFocusListener(private val fragment: RecordFragment): AdjustLightView.FocusListener {

    override fun onFocusChanged(event: MotionEvent, width: Int, height: Int) {
        // The width and height from the view are ignored; the fragment's display size is used
        // instead.
        fragment.presenter.onFocus(event, fragment.displayWidth, fragment.displayHeight)
    }

    override fun onWhiteBalanceChanged(progress: Float) {
        fragment.presenter.onWhiteBalance(progress)
    }

    override fun onDismiss() {
    }
}
