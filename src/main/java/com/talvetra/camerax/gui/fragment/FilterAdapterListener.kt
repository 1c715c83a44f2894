/*
 * Handles a tap on a filter item: on the filter tab it shows or hides the intensity seek bar and
 * sets its position, then records the tapped index and asks the listener to switch filters.
 */
package com.talvetra.camerax.gui.fragment

import android.support.design.widget.TabLayout
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.api.beans.FilterExtBean
import com.talvetra.camerax.gui.view.adapter.IPhotoEditFilterAdapterListener
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.mdlog.MDLog

class FilterAdapterListener(private val fragment: PhotoEditFragment) : IPhotoEditFilterAdapterListener {

    override fun onItemClick(index: Int, extBean: FilterExtBean?) {

        val tabLayout = fragment.mRootView!!.findViewById<TabLayout>(R.id.tabLayout)
        // Index 0 hides the seek bar only on the filter tab, and on other tabs the bar is left
        // alone.
        if(index == 0 && tabLayout.selectedTabPosition == fragment.filterTabIndex){
            fragment.mRootView!!.findViewById<SeekBarLinearLayout>(R.id.seekBarView).visibility = View.INVISIBLE
        } else if(tabLayout.selectedTabPosition == fragment.filterTabIndex){
            fragment.mRootView!!.findViewById<SeekBarLinearLayout>(R.id.seekBarView).visibility = View.VISIBLE
            // Only a bean intensity of exactly 1 replaces the default, and any other value keeps
            // the default strength.
            var intensity = MediaConstants.defaultFilterStrength
            if (extBean != null && extBean.intensity == 1f) {
                intensity = extBean.intensity
            } else if (extBean != null && extBean.intensity == 0f) {
                intensity = MediaConstants.defaultFilterStrength
            }
            // A saved intensity for this index, such as one from an earlier slider move, wins over
            // the default.
            if (fragment.intensityMap.containsKey(index)) {
                intensity = fragment.intensityMap[index]!!
            } else {
                fragment.intensityMap.put(index, intensity)
                MDLog.i("jdoe", "mCurrentLookupFilterIndex==" + fragment.currentLookupIndex + "intensity==" + intensity)
            }
            // Progress is intensity times 100, so 0.8 shows as 80.
            fragment.mRootView!!.findViewById<SeekBarLinearLayout>(R.id.seekBarView).findViewById<DokiSeekBar>(R.id.seekBar).setProgress(intensity * 100)
        }
        fragment.currentLookupIndex = index
        fragment.listener?.changeFilter(fragment.currentLookupIndex)
    }
}
