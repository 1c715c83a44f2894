/*
 * Spaces face items horizontally: position 0 gets 10dp left and 5dp right, all others only 5dp
 * right.
 */
package com.talvetra.camerax.gui.activity

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.foundation.util.AppContextHolder

class FaceItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spacingDp = 5f
        val spacingPx = AppContextHolder.dpToPx(spacingDp)

        // For a view being removed this can be NO_POSITION (-1), which falls into the else branch.
        val position = parent!!.getChildAdapterPosition(view)
        val column = position % 3

        if (position == 0) {
            outRect?.left = AppContextHolder.dpToPx(10.0f)
            outRect?.right = AppContextHolder.dpToPx(5.0f)
        } else {
            outRect?.right = AppContextHolder.dpToPx(5.0f)
        }
    }
}
