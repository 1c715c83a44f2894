/*
 * Handles the mode button. From any non-main style tab state, it returns the panel to the main
 * state: it swaps the top tab row for the main one, reloads the adapter with style data and resets
 * the style view and seek bar. In the main state, it dismisses the fragment.
 */
package com.talvetra.camerax.gui.fragment

import android.support.design.widget.TabLayout
import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.beauty.BeautyStyleIds
import com.talvetra.camerax.gui.view.StyleTabState
import com.talvetra.camerax.media.effect.FilterConfigHelper

class ModeSwitchClickListener(private val fragment: PhotoBeautyFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View) {
        VdsAgent.onClick(this, view)
        if (StyleTabState.currentState != StyleTabState.mainState) {
            fragment.requireView().findViewById<TabLayout>(R.id.topTabLayout).visibility = View.GONE
            fragment.requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the save label's space in the layout.
            fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).visibility = View.INVISIBLE
            StyleTabState.currentState = StyleTabState.mainState
            if (fragment.mBeautyAdapter != null) {
                fragment.mBeautyAdapter?.initFilterData(fragment.mStyleData)
            }

            fragment.showStyleView(false)

            // A non-original style shows the seek bar only when a style bean is chosen; the original
            // style always hides it.
            if (FilterConfigHelper.getInstance().getStyle2(fragment.mSelectFaceId) != BeautyStyleIds.originalStyle) {
                // With no style bean, the seek bar is left as it was, neither shown nor hidden.
                fragment.mBeautyStyleNetBean?.let {
                    fragment.showSeekBar(true, it)
                }
            } else {
                fragment.showSeekBar(false, null)
            }

        } else {
            fragment.dismiss()
        }
    }
}
