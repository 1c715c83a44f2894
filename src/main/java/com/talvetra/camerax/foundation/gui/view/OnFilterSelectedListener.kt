package com.talvetra.camerax.foundation.gui.view

import android.view.MotionEvent

/**
 * What the record screen hears from its FilterRecyclerView: taps on the list and the filter that
 * is centred, while scrolling and once it settles.
 */
interface OnFilterSelectedListener {
    fun onFilterClick(e: MotionEvent)

    fun onFilterDoubleClick(e: MotionEvent)

    fun onFilterScrolled(position: Int, filter: String, positionOffset: Float)

    fun onFilterSelected(position: Int, filter: String)
}
