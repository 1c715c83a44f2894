/*
 * Handles filter-change events on the main thread, acting only while the filter tab is selected:
 * it moves the adapter's focus to the new filter index, shows the seek bar, scrolls the list and
 * records the index as the fragment's current position.
 */
package com.talvetra.camerax.gui.fragment

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView

import com.talvetra.camerax.R
import com.talvetra.camerax.eventcenter.events.FilterChangedEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.FilterChangedSubscriber
import com.talvetra.foundation.util.AppContextHolder

class BeautyFilterChangedSubscriber constructor(private val fragment: BeautyFragment) : FilterChangedSubscriber() {
    override fun onEventMainThread(event: FilterChangedEvent?) {
        super.onEventMainThread(event)
        if (event != null) {
            val layout = fragment.requireView().findViewById<TabLayout>(R.id.topTabLayout)
            if (layout.selectedTabPosition == fragment.tabFilter) {
                fragment.beautyAdapter!!.changeFocusIndex(event.count)
                fragment.showSeekBar(true, null)
                // Scroll so that the selected filter sits two items from the start
                val max = Math.max(0, (event.count - 2) * AppContextHolder.dpToPx(75f))
                // smoothScrollBy takes a delta, so the current scroll distance is subtracted: with
                // 150 px items, count 5 targets 450 px, so from 100 px it scrolls 350 px; count 1
                // targets 0, scrolling back to the start.
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollBy(max - fragment.getScollYDistance(), 0)
                fragment.currentPos = event.count
            }
        }
    }
}
