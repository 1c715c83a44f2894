/*
 * Finds the view the snap helper would centre and passes its holder to the adapter, doing nothing
 * without a snap helper or view.
 */
package com.talvetra.camerax.foundation.gui.view

class SnapToCenterRunnable(private val recyclerView: FilterRecyclerView) : Runnable {
    override fun run() {
        val centerView = recyclerView.snapHelper?.findSnapView(recyclerView.layoutManager)
        centerView?.let {
            val holder = recyclerView.getChildViewHolder(it) as FilterViewHolder
            // 通知adapter
            (recyclerView.adapter as FilterAdapter).onItemSnapped(holder)
        }
    }
}
