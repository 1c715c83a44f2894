/*
 * On the main thread, this replaces the adapter's rows with the loaded items and refreshes the
 * view. It then reports the focused row to the listener.
 */
package com.talvetra.camerax.gui.view.adapter

internal class NotifyAdapterRunnable constructor(private val detailRunnable: InitStyleDataRunnable) : Runnable {
    override fun run() {
        val adapter = detailRunnable.adapter
        adapter.mList.clear()
        adapter.mList.addAll(detailRunnable.items)
        adapter.notifyDataSetChanged()
        adapter.notifyItemChanged(adapter.mList.size)
        if (adapter.mFocusIndex >= 0 && adapter.mFocusIndex < adapter.mList.size) {
            // With beauty face, index 0 is the custom entry, so no change is reported for it. An
            // out-of-range focus reports nothing either.
            if (adapter.hasBeautyFace() && adapter.mFocusIndex == 0) {
                return
            }
            adapter.listener?.changeStyle(adapter.mList[adapter.mFocusIndex], adapter.mFocusIndex)
        }
    }

}
