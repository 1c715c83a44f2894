package com.talvetra.camerax.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.foundation.util.AppContextHolder

/**
 * Spacing of a beauty panel's detail list: 20dp before the first item, 10dp after each.
 */
class DetailItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = AppContextHolder.dpToPx(20f)
        }
        outRect.right = AppContextHolder.dpToPx(10f)
    }
}
