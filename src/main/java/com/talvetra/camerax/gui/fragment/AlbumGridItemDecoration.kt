/*
 * Sets the offsets for a three-column album grid. A header at position 0 gets none, and later
 * positions shift down by one so the column math starts at zero. A fixed gap is spread across the
 * columns, rows after the first get a top gap, and the final row gets the bottom inset.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.foundation.util.AppContextHolder

/**
 * 三列网格的间距，最后一行额外留出底部距离
 */
class AlbumGridItemDecoration(private val fragment: AlbumDokiFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val margin = AppContextHolder.dpToPx(10f)
        val position = parent?.getChildAdapterPosition(view)
        // With a header present, position 0 is the header and is left without offsets.
        if (fragment.isHaveHeader() && position == 0) {
            return
        }
        val workPosition: Int
        if (fragment.isHaveHeader()) {
            workPosition = position!! - 1
        } else {
            workPosition = position!!
        }

        // With margin m, column 0 gets left m and right m/3, column 1 gets 2m/3 on both sides, and
        // column 2 gets m/3 and m. For example, m=30px gives 30/10, 20/20 and 10/30, so each inner
        // gap is 30 and each cell loses 40.
        outRect?.left = margin - workPosition % 3 * margin / 3

        outRect?.right = (workPosition % 3 + 1) * margin / 3

        if (workPosition >= 3) {
            outRect?.top = margin
        }

        // Size mod 3 is how many cells fill the last row. For example, size 7 gives 1, so only
        // index 6 is padded. A null adapter matches no branch and adds no bottom inset.
        when (fragment.mAdapter?.size?.rem(3)) {
            0 -> {
                val lastIndex = fragment.mAdapter?.size?.minus(1)
                val lastSecondIndex = fragment.mAdapter?.size?.minus(2)
                val lastThirdIndex = fragment.mAdapter?.size?.minus(3)
                if (workPosition == lastIndex || workPosition == lastSecondIndex || workPosition == lastThirdIndex) {
                    outRect?.bottom = AppContextHolder.getBottomInset(fragment.context)
                }
            }
            1 -> {
                val lastIndex = fragment.mAdapter?.size?.minus(1)
                if (workPosition == lastIndex) {
                    outRect?.bottom = AppContextHolder.getBottomInset(fragment.context)
                }
            }
            2 -> {
                val lastIndex = fragment.mAdapter?.size?.minus(1)
                val lastSecondIndex = fragment.mAdapter?.size?.minus(2)
                if (workPosition == lastIndex || workPosition == lastSecondIndex) {
                    outRect?.bottom = AppContextHolder.getBottomInset(fragment.context)
                }
            }
        }
    }
}
