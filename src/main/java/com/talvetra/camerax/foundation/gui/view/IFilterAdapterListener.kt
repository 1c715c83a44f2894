package com.talvetra.camerax.foundation.gui.view

import android.view.MotionEvent

/** Taps on a FilterAdapter item. */
interface IFilterAdapterListener {
    fun onItemClick(event: MotionEvent)

    fun onItemDoubleClick(event: MotionEvent)
}
