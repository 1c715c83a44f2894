/*
 * Sets item offsets for the face RecyclerView in AlbumFaceActivity. It reads faceDetailList's size
 * on every call, so the offsets follow the current data. Each adapter position is shifted down by
 * one to get a grid index, and the column and row offsets come from that index.
 */
package com.talvetra.camerax.gui.activity

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.foundation.util.AppContextHolder

class AlbumFaceItemDecoration(private val activity: AlbumFaceActivity) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val count = 3
        val gap = AppContextHolder.dpToPx(10f)

        // Position 0 sits above a three-column grid; the grid's last row gets extra bottom space.
        val childAdapterPosition = parent?.getChildAdapterPosition(view)
        if (childAdapterPosition != 0) {
            val curIndex = childAdapterPosition!! - 1
            val mod = curIndex % count

            // With a 30px gap, columns 0, 1 and 2 get left offsets of 30, 20 and 10 and right
            // offsets of 10, 20 and 30, so every cell gives up 40px and all widths stay equal.
            rect?.left = gap - (mod * gap / count)
            rect?.right = (mod + 1) * gap / count
            if (curIndex >= count) {
                rect?.top = gap
            }
            // The remainder is the number of items in the last row, with 0 meaning a full row; for
            // example, a size of 7 leaves only index 6 there.
            when (activity.faceDetailList.size % count) {
                0 ->
                    if (curIndex == activity.faceDetailList.size - 1 || curIndex == activity.faceDetailList.size - 2 || curIndex == activity.faceDetailList.size - 3) {
                        rect?.bottom = AppContextHolder.getBottomInset(activity)
                    }
                1 ->
                    if (curIndex == activity.faceDetailList.size - 1) {
                        rect?.bottom = AppContextHolder.getBottomInset(activity)
                    }
                2 ->
                    if (curIndex == activity.faceDetailList.size - 1 || curIndex == activity.faceDetailList.size - 2) {
                        rect?.bottom = AppContextHolder.getBottomInset(activity)
                    }
            }


        } else {
            rect?.bottom = AppContextHolder.dpToPx(15f)
        }
    }
}
