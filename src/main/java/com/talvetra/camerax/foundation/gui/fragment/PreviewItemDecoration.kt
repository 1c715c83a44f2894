/*
 * Spaces the preview list's items horizontally. It reads both gap sizes from the fragment on every
 * offset request, so the list's outer ends get the edge margin and the inner sides get the item
 * margin.
 */
package com.talvetra.camerax.foundation.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class PreviewItemDecoration(val fragment: BasePhotoPreviewFragment) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent!!.getChildAdapterPosition(view)
        val dataSize = parent.adapter!!.itemCount
        // Branches are checked in order, so a single item takes the first branch and gets the edge
        // margin only on its left. With three items, item 0 gets edge-left, item 2 gets
        // edge-right, and item 1 gets the item margin on both sides.
        when (position) {
            0 -> {
                outRect?.left = fragment.getEdgeMargin()
                outRect?.right = fragment.getItemMargin()
            }

            dataSize - 1 -> {
                outRect?.left = fragment.getItemMargin()
                outRect?.right = fragment.getEdgeMargin()
            }

            else -> {
                outRect?.left = fragment.getItemMargin()
                outRect?.right = fragment.getItemMargin()
            }
        }
    }

}
