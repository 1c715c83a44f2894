/*
 * Runnable, posted after the adapter gets new data, that smooth-scrolls the multi-image
 * RecyclerView to adapter position 1.
 */
package com.talvetra.camerax.gui.fragment

import android.support.v7.widget.RecyclerView
import com.talvetra.camerax.R

internal class ScrollToFirstTask(private val handler: PhotoMessageHandler) : Runnable {
    override fun run() {
        handler.fragment.mRootView!!.findViewById<RecyclerView>(R.id.multiImageView).smoothScrollToPosition(1)
    }
}
