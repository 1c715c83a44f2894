package com.talvetra.camerax.gui.fragment

import android.support.design.widget.TabLayout

/**
 * The main tabs of PhotoBeautyFragment (style, filter) switch the list below them.
 */
class TopTabSelectionListener(private val fragment: PhotoBeautyFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        fragment.onMainTabSelected(tab?.position ?: 0)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
