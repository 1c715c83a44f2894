/*
 * Spaces album grid items in three columns below a header at adapter position 0. It reads the
 * activity's photo list to find the last row, which is padded above the navigation bar.
 */
package com.talvetra.camerax.gui.activity

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.foundation.util.AppContextHolder

class AlbumItemDecoration(private val activity: AlbumActivity) :
    RecyclerView.ItemDecoration() {
  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    val margin = AppContextHolder.dpToPx(7f)
    val position = parent?.getChildAdapterPosition(view)
    if (position == 0) {
      outRect?.bottom = AppContextHolder.dpToPx(10f)
    } else {
      // Photo indexes start after the header, so adapter position 1 becomes index 0 and its column
      // is index % 3.
      val orgPos = position!! - 1
      val remainder = orgPos % 3
      // Splits margin so each gap between neighbouring columns totals margin. With margin 21,
      // column 0 gets 21 left and 7 right, column 1 gets 14 and 14, and column 2 gets 7 and 21.
      outRect?.left = margin - remainder * margin / 3
      outRect?.right = (remainder + 1) * margin / 3
      if (orgPos >= 3) {
        outRect?.top = margin
      }

      val mList = activity.mPhotoList
      if (mList != null) {
        val size = mList.size
        // the last row gets extra space at the bottom
        when (size % 3) {
          0 -> if (orgPos == size - 1 || orgPos == size - 2 || orgPos == size - 3) {
            outRect?.bottom = AppContextHolder.getNavigationBarHeight(activity) + AppContextHolder.dpToPx(5f)
          }

          1 -> if (orgPos == size - 1) {
            outRect?.bottom = AppContextHolder.getNavigationBarHeight(activity) + AppContextHolder.dpToPx(5f)
          }

          2 -> if (orgPos == size - 1 || orgPos == size - 2) {
            outRect?.bottom = AppContextHolder.getNavigationBarHeight(activity) + AppContextHolder.dpToPx(5f)
          }
          else -> return
        }
      }
    }

  }
}
