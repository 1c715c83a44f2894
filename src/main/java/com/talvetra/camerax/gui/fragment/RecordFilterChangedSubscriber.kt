/*
 * Moves the home filter list to a newly chosen filter. Adapter focus goes to the event's position,
 * and the RecyclerView scrolls horizontally by the gap between the target offset and the
 * fragment's current scroll distance.
 */
package com.talvetra.camerax.gui.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.eventcenter.events.FilterChangedEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.FilterChangedSubscriber
import com.talvetra.foundation.util.AppContextHolder

class RecordFilterChangedSubscriber internal constructor(private val recordFragment: RecordFragment) : FilterChangedSubscriber() {
    override fun onEventMainThread(event: FilterChangedEvent?) {
        super.onEventMainThread(event)
        if (event != null) {
            recordFragment.mHomeFilterAdapter!!.changeFocusIndex(event.position)
            // Scroll so that the selected filter sits two items in from the left
            val max = Math.max(0, (event.position - 2) * AppContextHolder.dpToPx(75.0f))
            val filterContainer = recordFragment.requireView().findViewById<View>(R.id.filterContainer)
            filterContainer.findViewById<RecyclerView>(R.id.homeFilterRecyclerView).smoothScrollBy(max - recordFragment.getScollYDistance(), 0)
        }
    }
}
