package com.talvetra.camerax.gui.view.adapter

/**
 * Refreshes the adapter after [MakeupLoader] has filled its list.
 */
internal class AdapterRefresher(private val loader: MakeupLoader) : Runnable {
    override fun run() {
        // This reads the list size when it runs, after the loader has finished appending.
        loader.adapter.notifyDataSetChanged()
        loader.adapter.notifyItemChanged(loader.adapter.mList.size)
    }
}
