/*
 * Passes filter-control events to the record fragment. Disabling resets the presenter's filter to
 * index 0 and freezes the filter list. Enabling unfreezes the list and restores the index kept in
 * the shared recorder state.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.eventcenter.events.FilterControlEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.FilterControlSubscriber
import com.talvetra.camerax.foundation.gui.view.FilterRecyclerView
import com.talvetra.foundation.util.event.BaseEvent

internal class FilterControlEventSubscriberAdapter(
    private val recordFragment: RecordFragment
) : FilterControlSubscriber() {
  /**
   * The cast lets null through to be ignored, while a non-null event of another type throws.
   */
  public override fun onEventMainThread(event: BaseEvent?) = handleFilterControlEvent(event as FilterControlEvent?)

  fun handleFilterControlEvent(event: FilterControlEvent?) {
    super.onEventMainThread(event)
    event?.let {
      // The two branches run in opposite orders: disabling resets the filter before freezing the
      // list, and enabling unfreezes the list before reapplying the stored index.
      if (!it.isEnabled) {
        recordFragment.presenter.setFilterIndex(0, 0f, false)
        recordFragment.requireView()
                .findViewById<FilterRecyclerView>(R.id.filterRecyclerView).setLayoutFrozen(true)// 禁止滤镜列表滑动
      } else {
        recordFragment.requireView()
                .findViewById<FilterRecyclerView>(R.id.filterRecyclerView).setLayoutFrozen(false)
        recordFragment.presenter.setFilterIndex(
                StateManager.Recorder.instance.index, 0f, true)
      }
    }
  }
}
