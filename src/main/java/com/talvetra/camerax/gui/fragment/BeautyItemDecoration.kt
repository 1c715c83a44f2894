/*
 * Sets item spacing for the beauty list: the first item gets a 20 dp left inset, and every item
 * gets a right gap of 10 dp, widened to 15 dp for the first item when it is a custom style in
 * style mode.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.talvetra.camerax.gui.view.StyleTabState
import com.talvetra.foundation.util.AppContextHolder

/**
 * The fragment may be null; then the custom-style check fails and all items keep the 10 dp gap.
 */
class BeautyItemDecoration constructor(private val fragment: BeautyFragment? = null) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent?.getChildAdapterPosition(view)
        if (position != null && position == 0 && outRect != null) {
            outRect.left = AppContextHolder.dpToPx(20f)
        }
        // A custom style in the first slot gets a wider gap after it while the style list is shown
        if (position != null && position == 0 && fragment?.beautyAdapter?.checkCustomStyle() == true && (StyleTabState.currentMode() == StyleTabState.styleMode())) {
            if (outRect != null) {
                outRect.right = AppContextHolder.dpToPx(15f)
            }
        } else {
            if (outRect != null) {
                outRect.right = AppContextHolder.dpToPx(10f)
            }
        }
    }
}
