package com.talvetra.camerax.foundation.gui.view

import android.view.MotionEvent

/** Gestures on the filter carousel over the preview. */
interface OnFilterSelectedListener {
    fun onFilterClick(e: MotionEvent)

    fun onFilterDoubleClick(e: MotionEvent)

    fun onFilterScrolled(position: Int, filter: String, positionOffset: Float)

    fun onFilterSelected(position: Int, filter: String)
}
