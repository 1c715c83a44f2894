package com.talvetra.camerax.manager

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.talvetra.mdlog.MDLog

/**
 * A LinearLayoutManager that survives a layout pass started while the adapter's data changed
 * without a notify (RecyclerView's "Inconsistency detected"): that pass is dropped, the next one
 * lays the list out again.
 */
class RecyclerViewNoBugLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean)
    : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            MDLog.printErrStackTrace("RecyclerView", e)
        }
    }
}
