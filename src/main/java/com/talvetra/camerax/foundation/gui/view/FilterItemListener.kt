/*
 * Forwards adapter click and double-click gestures to the recycler view's filter event listener,
 * dropping them when none is set.
 */
package com.talvetra.camerax.foundation.gui.view

import android.view.MotionEvent

class FilterItemListener(private val recyclerView: FilterRecyclerView) :
    IFilterAdapterListener {

    override fun onItemClick(event: MotionEvent) {
        recyclerView.getFilterEventListener()?.onFilterClick(event)
    }

    override fun onItemDoubleClick(event: MotionEvent) {
        recyclerView.getFilterEventListener()?.onFilterDoubleClick(event)
    }
}
