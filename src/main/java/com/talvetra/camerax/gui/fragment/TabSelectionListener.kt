/*
 * Handles selection for the style tabs. Unselecting hides a tab's icon. Selecting acts only in
 * edit state: it shows the icon, closes the style view and seek bar, then passes the position to
 * the fragment.
 */
package com.talvetra.camerax.gui.fragment

import android.support.design.widget.TabLayout
import com.talvetra.camerax.gui.view.TabView
import com.talvetra.camerax.gui.view.StyleTabState

class TabSelectionListener(private val fragment: PhotoBeautyFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        (tab?.customView as TabView).setTabIconVisible(false)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (StyleTabState.currentState == StyleTabState.editState) {
            (tab?.customView as TabView).setTabIconVisible(true)
            fragment.showStyleView(false)
            fragment.showSeekBar(false, null)
            if (StyleTabState.currentState == StyleTabState.editState) {
                // A null tab falls back to position 0, and the fragment handles the selection
                // before the detail list animates.
                fragment.onTopTabSelected(tab?.position ?: 0)
                fragment.animateDetailList(tab?.position ?: 0)
            }
        }
    }
}
