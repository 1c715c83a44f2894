/*
 * Item decoration for a three-column grid in AlbumPhoneFragment. A header at position 0 gets 18dp
 * side and 21dp vertical margins. Photos share 10dp gaps across columns and get top spacing from
 * the second row on, and the last row gets bottom padding equal to the navigation bar height.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.foundation.util.AppContextHolder

class GridItemDecoration(private val fragment: AlbumPhoneFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = AppContextHolder.dpToPx(10.0f)
        var currentPosition: Int? = parent?.getChildAdapterPosition(view)
        if(fragment.isHaveHeader() && currentPosition != null && currentPosition == 0){
            outRect?.left = AppContextHolder.dpToPx(18.0f)
            outRect?.right = AppContextHolder.dpToPx(18.0f)
            outRect?.top = AppContextHolder.dpToPx(21.0f)
            outRect?.bottom = AppContextHolder.dpToPx(21.0f)
            return
        }
        if(fragment.isHaveHeader()) {
            // Shifts past the header so photo indices start at 0 and line up with photoList.
            currentPosition = currentPosition!! - 1
        }
        val column = currentPosition!! % 3
        // Splits the gaps so each column's left plus right stays constant. With a space of 30px,
        // column 0 gets 30/10, column 1 gets 20/20 and column 2 gets 10/30.
        outRect?.left = space - column * space / 3
        outRect?.right = (column + 1) * space / 3
        if (currentPosition!! >= 3) {
            outRect?.top = space
        }
        // items of the last row get extra bottom space
        fragment.photoList?.let {
            // Size mod 3 gives how many items sit in the last row, where 0 means a full row of
            // three.
            when (it.size % 3){
                0 -> {
                    if (currentPosition == it.size - 1 || currentPosition == it.size - 2 || currentPosition == it.size - 3) {
                        outRect?.bottom = AppContextHolder.getNavigationBarHeight(fragment.context)
                    }
                }
                1 -> {
                    if (currentPosition == it.size - 1) {
                        outRect?.bottom = AppContextHolder.getNavigationBarHeight(fragment.context)
                    }
                }
                2 -> {
                    if (currentPosition == it.size - 1 || currentPosition == it.size - 2) {
                        outRect?.bottom = AppContextHolder.getNavigationBarHeight(fragment.context)
                    }
                }
            }
        }
    }
}
