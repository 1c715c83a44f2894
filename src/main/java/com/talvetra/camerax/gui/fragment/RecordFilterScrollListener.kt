package com.talvetra.camerax.gui.fragment

import android.support.v7.widget.RecyclerView
import com.talvetra.camerax.R
import com.talvetra.camerax.assets.IndexEvent
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.gui.view.RecordControlView
import com.talvetra.camerax.gui.view.adapter.HomeFilterAdapter
import com.talvetra.foundation.util.event.EventPoster

class RecordFilterScrollListener(private val fragment: RecordFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Scroll settles are ignored while the presenter is busy, so the selection stays
        // unchanged.
        if (fragment.presenter.isBusy)
            return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val helper = fragment.mPagerSnapHelper!!
            // Assumes a snap view exists once scrolling is idle; otherwise this throws.
            val snapView = helper.findSnapView(recyclerView!!.layoutManager)!!
            val holder = recyclerView.getChildViewHolder(snapView)
            val adapterPosition = holder.adapterPosition
            // Adapter positions include itemOffset leading items, e.g. adapter position 3 with
            // offset 2 gives filter position 1.
            val position = adapterPosition - fragment.mHomeFilterAdapter!!.itemOffset
            // Settling on the already selected filter changes no state and posts no event.
            if (position == fragment.mHomeFilterAdapter!!.selectedPosition)
                return
            StateManager.Global.instance.GPU_level = position
            EventPoster.post(IndexEvent(position))
            fragment.mHomeFilterAdapter!!.selectedPosition=position
            if (position == HomeFilterAdapter.Position.leftPosition) {
                fragment.requireView().findViewById<RecordControlView>(R.id.recordControlView).showPhotoMode()
            } else if (position == HomeFilterAdapter.Position.rightPosition) {
                fragment.showFilterViewAnimator()
            }
        }
    }
}
