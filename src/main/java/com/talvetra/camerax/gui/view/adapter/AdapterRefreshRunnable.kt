/*
 * Refreshes the loader's adapter with a full data-change notice, then notifies the position equal
 * to the list size.
 */
package com.talvetra.camerax.gui.view.adapter

internal class AdapterRefreshRunnable(private val l:BeautyFaceLoader) :Runnable {

    override fun run() {
        l.adapter.notifyDataSetChanged()
        l.adapter.notifyItemChanged(l.adapter.mList.size)
    }
}
