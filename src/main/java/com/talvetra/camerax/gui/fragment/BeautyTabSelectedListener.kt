/*
 * Tab listener that toggles each tab's icon as selection changes. Only while StyleTabState is in
 * styleState, it closes the detail and seek bar and passes the tab position to
 * onBottomTabSelected.
 */
package com.talvetra.camerax.gui.fragment

import android.support.design.widget.TabLayout
import com.talvetra.camerax.gui.view.StyleTabState
import com.talvetra.camerax.gui.view.TabView

class BeautyTabSelectedListener(private val beautyFragment:BeautyFragment): TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * Unselecting hides the icon in every state, and the tab's customView must be a TabView for
     * the cast to succeed.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        (tab?.customView as TabView).setTabIconVisible(false)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (StyleTabState.currentState != StyleTabState.styleState) {
            return
        }

        (tab?.customView as TabView).setTabIconVisible(true)
        //滤镜详情可能在显示中，先隐藏
        beautyFragment.showBeautyDetail(false)
        beautyFragment.showSeekBar(false, null)
        if (StyleTabState.currentState == StyleTabState.styleState) {
            beautyFragment.onBottomTabSelected(tab!!.position)
        }
    }
}
