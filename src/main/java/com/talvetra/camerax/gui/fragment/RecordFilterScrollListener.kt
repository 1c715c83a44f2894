package com.talvetra.camerax.gui.fragment

import android.support.v7.widget.RecyclerView
import com.talvetra.camerax.R
import com.talvetra.camerax.assets.IndexEvent
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.gui.view.RecordControlView
import com.talvetra.camerax.gui.view.adapter.SelectAdapter
import com.talvetra.foundation.util.event.EventPoster

class RecordFilterScrollListener(private val fragment: RecordFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // A scroll that ends while the presenter is busy leaves the previous mode in force, even
        // though the list has moved.
        if (fragment.presenter.isBusy)
            return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Expects the snap helper to be set and a snapped child to exist; if either is null,
            // this throws.
            val helper = fragment.mPagerSnapHelper!!
            val snapView = helper.findSnapView(recyclerView!!.layoutManager)!!
            val holder = recyclerView.getChildViewHolder(snapView)
            val adapterPosition = holder.adapterPosition
            // The snapped list is the mode list, which has no leading items: the adapter position
            // is the mode.
            val position = adapterPosition
            // Settling on the already selected mode changes no state and posts no event.
            if (position == fragment.mSelectAdapter!!.getCurrentMode())
                return
            // The mode position is stored as GPU_level in the global state.
            StateManager.Global.instance.GPU_level = position
            EventPoster.post(IndexEvent(position))
            fragment.mSelectAdapter!!.onSelectModeChanged(position)
            // Modes other than photo and video get only the state, event and adapter updates.
            if (position == SelectAdapter.Mode.photoMode) {
                fragment.requireView().findViewById<RecordControlView>(R.id.recordControlView).showPhotoMode()
            } else if (position == SelectAdapter.Mode.videoMode) {
                fragment.showFilterViewAnimator()
            }
        }
    }
}
