/*
 * Sets item offsets for the face export list. Adapter position 0 gets fixed dp margins. Later
 * items form a three-column grid that splits one 10 dp margin across the columns and adds extra
 * bottom space to the last row, whose size is worked out from the activity's faceDetailList.
 */
package com.talvetra.camerax.gui.activity

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.foundation.util.AppContextHolder

class FaceExportItemDecoration(private val activity: FaceExportActivity) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val margin = AppContextHolder.dpToPx(10f)
        val position = parent?.getChildAdapterPosition(view)

        // Item 0 gets fixed margins; the items after it form a three-column grid
        if (position == 0) {
            outRect?.left = AppContextHolder.dpToPx(18f)
            outRect?.right = AppContextHolder.dpToPx(18f)
            outRect?.top = AppContextHolder.dpToPx(21f)
            outRect?.bottom = AppContextHolder.dpToPx(21f)
        } else {
            // The header item shifts positions by one, so realPos indexes faceDetailList.
            val realPos = position!! - 1
            // With margin m, column 0 gets left m and right m/3, column 1 gets 2m/3 and 2m/3, and
            // column 2 gets m/3 and m. Each gap between columns therefore totals m, as do the
            // outer edges.
            outRect?.left = margin - margin * (realPos % 3) / 3
            outRect?.right = margin * (realPos % 3 + 1) / 3

            if (realPos >= 3) {
                outRect?.top = margin
            }
            // Items in the last row get extra bottom space
            val faceListSize = activity.faceDetailList.size
            // The remainder gives the size of the last row. For example, 7 faces leave remainder
            // 1, so only realPos 6 gets the bottom space. With 0 faces no realPos matches.
            when (faceListSize % 3) {
                1 -> if (realPos == faceListSize - 1) {
                    outRect?.bottom = AppContextHolder.getBottomSpace(activity)
                }
                2 -> if (realPos == faceListSize - 1 || realPos == faceListSize - 2) {
                    outRect?.bottom = AppContextHolder.getBottomSpace(activity)
                }
                0 -> if (realPos == faceListSize - 1 || realPos == faceListSize - 2 || realPos == faceListSize - 3) {
                    outRect?.bottom = AppContextHolder.getBottomSpace(activity)
                }
            }
        }


    }
}
