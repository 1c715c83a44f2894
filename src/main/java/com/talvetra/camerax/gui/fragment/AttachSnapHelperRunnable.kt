package com.talvetra.camerax.gui.fragment

import android.support.v7.widget.RecyclerView
import com.talvetra.camerax.R

/**
 * Attaches the snap helper to the fragment's recycler view.
 */
class AttachSnapHelperRunnable(private val fragment: RecordFragment) : Runnable {
    override fun run() {
        // Needs the view to exist and the snap helper to be set; if either is missing, this
        // throws.
        fragment.mPagerSnapHelper!!.attachToRecyclerView(fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView))
    }
}
