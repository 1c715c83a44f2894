/*
 * Lays out spacing for a three-column face grid in which adapter position 0 may be a header with
 * its own fixed padding. Grid items use their position with the header subtracted, so columns and
 * the last row line up with faceList. Items in the last row also get a bottom offset from
 * MoliveKit.getBottomOffset.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.foundation.util.MoliveKit

class AlbumSaveFaceGridItemDecoration(val fragment: AlbumSaveFaceFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val rectSize = MoliveKit.getPixels(10F)
        val childAdapterPosition = parent?.getChildAdapterPosition(view)
        if (fragment.isHaveHeader() && childAdapterPosition == 0) { //是否为header
            outRect?.left = MoliveKit.getPixels(18F)
            outRect?.right = MoliveKit.getPixels(18F)
            outRect?.top = MoliveKit.getPixels(21F)
            outRect?.bottom = MoliveKit.getPixels(21F)
        } else {
            var position = childAdapterPosition!!

            if (fragment.isHaveHeader()) {
                position -= 1
            }
            val spanCount = 3
            val column = position % spanCount

            // Splits rectSize so neighbouring gaps match. With rectSize 10, columns 0/1/2 get left
            // 10/7/4 and right 3/6/10, so each inner gap is 3+7 or 6+4 = 10.
            outRect?.left = rectSize - column * rectSize / spanCount
            outRect?.right = (column + 1) * rectSize / spanCount
            if (position >= spanCount) {
                outRect?.top = rectSize
            }
            val lastIndex = fragment.faceList.size
            // Counts the faces in the last row: 7 faces gives 1, so only position 6 gets the
            // bottom offset, while 0 means a full row of three.
            val columnFilledCount = lastIndex % spanCount

            when (columnFilledCount) {
                0 -> { //能组成完整三列

                    if ((position == lastIndex - 1) || (position == lastIndex - 2) || (position == lastIndex - 3)) {
                        outRect?.bottom = MoliveKit.getBottomOffset(fragment.context)
                    }
                }
                1 -> {
                    if (position == lastIndex - 1) {
                        outRect?.bottom = MoliveKit.getBottomOffset(fragment.context)
                    }
                }
                else -> { //2
                    if ((position == lastIndex - 1) || (position == lastIndex - 2)) {
                        outRect?.bottom = (MoliveKit.getBottomOffset(fragment.context))
                    }
                }
            }
        }
    }
}
