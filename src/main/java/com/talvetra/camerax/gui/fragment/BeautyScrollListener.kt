/*
 * Scroll listener that keeps two guide overlays in step with the list. On every scroll-state
 * change and every scroll step, it checks whether the fine-tuning guide or the custom-style guide
 * is visible. It asks the fragment to show each visible guide again, passing faceIndex for the
 * fine-tuning one.
 */
package com.talvetra.camerax.gui.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.camerax.R

class BeautyScrollListener(private val beautyFragment:BeautyFragment): RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Both overlays are looked up with requireView on every callback, so the fragment must
        // still have its view whenever the list scrolls, or this throws.
        if (beautyFragment.requireView().findViewById<View>(R.id.fl_guild_click_enter_fine_turning).visibility == View.VISIBLE) {
            //精细调节新手引导
            beautyFragment.showGuildFineTurning(beautyFragment.faceIndex)
        }
        // The two checks are independent, so when both overlays are visible both guides are
        // refreshed.
        if (beautyFragment.requireView().findViewById<View>(R.id.fl_guild_custom_style_refer).visibility ==  View.VISIBLE) {
            beautyFragment.showGuildCustomStyle()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (beautyFragment.requireView().findViewById<View>(R.id.fl_guild_click_enter_fine_turning).visibility == View.VISIBLE) {
            //精细调节新手引导
            beautyFragment.showGuildFineTurning(beautyFragment.faceIndex)
        }
        if (beautyFragment.requireView().findViewById<View>(R.id.fl_guild_custom_style_refer).visibility ==  View.VISIBLE) {
            beautyFragment.showGuildCustomStyle()
        }
    }
}
