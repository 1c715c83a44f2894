/*
 * Reacts to filter-intensity events in two ways. If the event's index is the recorder's current
 * index, the intensity is pushed live into the chooser's active filter. In every case, the
 * intensity is stored in FilterManager so that groups built later for that index start with it.
 */
package com.talvetra.camerax.media.filter.preview

import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.eventcenter.events.LookupIntensityEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.LookupIntensitySubscriber
import com.talvetra.camerax.media.effect.CXLookupFilter
import project.android.imageprocessing.filter.SingleLineGroupFilter

class FilterChooserSubscriber internal constructor(private val filterChooser: FilterChooser) : LookupIntensitySubscriber() {
    /**
     * 调节滤镜强度
     * @param event
     */
    override fun onEventPostingThread(event: LookupIntensityEvent?) {
        super.onEventPostingThread(event)
        if (event == null) return
        // Live updates happen only for the selected index and only when the active filter is a
        // SingleLineGroupFilter. For example, an event for index 3 while index 1 is shown changes
        // nothing on screen.
        if (StateManager.Recorder.instance.index == event.index && filterChooser.currFilter != null ) {
            if(filterChooser.currFilter is SingleLineGroupFilter) {
                val groupFilter = filterChooser.currFilter as SingleLineGroupFilter
                val res = groupFilter.filters
                // Only direct members of the group's filter list are checked, so a CXLookupFilter
                // nested deeper is not updated.
                for (filter in res) {
                    if (filter is CXLookupFilter) {
                        filter.setIntensity(event.intensity)
                    }
                }
            }
        }
        // This runs even when the index is not current, so getFilterGroupByIndex applies the value
        // when that index is built.
        FilterManager.instance.lookupFilterMap.put(event.index, event.intensity)
    }
}
