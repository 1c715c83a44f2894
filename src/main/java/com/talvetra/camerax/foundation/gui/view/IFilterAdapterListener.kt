package com.talvetra.camerax.foundation.gui.view

import android.view.MotionEvent

/** Taps on the pages of FilterAdapter. */
interface IFilterAdapterListener {
    fun onItemClick(event: MotionEvent)

    fun onItemDoubleClick(event: MotionEvent)
}
