package com.talvetra.camerax.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.foundation.util.MoliveKit

/**
 * Puts MoliveKit.getPixels(10) after every item of a filter list, the gap RecordFragment's
 * scroll distance counts with.
 */
class HomeFilterItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = MoliveKit.getPixels(10.0f)
    }
}
