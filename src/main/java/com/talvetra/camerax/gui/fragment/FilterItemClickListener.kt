/*
 * Handles a pick in the filter list. Index 0 hides the seek bar. Any other index shows the bar and
 * sets it from a per-index strength cached in mLookupFilterMap. The fragment then applies and
 * switches the filter.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.api.beans.FilterExtBean
import com.talvetra.camerax.gui.view.adapter.IAlbumEditFilterAdapterListener
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout

class FilterItemClickListener(private val fragment: PhotoBeautyFragment) : IAlbumEditFilterAdapterListener {

    override fun onItemClick(index: Int,extBean : FilterExtBean?) {
        if (index == 0) {
            fragment.requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.GONE
        } else {
            fragment.requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.VISIBLE
            fragment.requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar)
                .configBuilder.setMin(0f).build()

            // The default strength is 0.7. Only a bean intensity of exactly 1.0 replaces it, so
            // 0.0 or 0.5 keep 0.7.
            var value = 0.7f
            if (extBean != null && extBean.intensity != 0.0f) {
                if(extBean.intensity == 1.0f){
                    value = extBean.intensity
                }
            }
            // A cached value wins over the default. The first pick of an index stores its value,
            // so later picks reuse it: index 3 with intensity 1.0 caches 1.0 and sets progress to
            // 100.
            if(fragment.mLookupFilterMap.containsKey(index)){
                value = fragment.mLookupFilterMap[index]!!
            }else{
                fragment.mLookupFilterMap.put(index, value)
            }
            fragment.requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).setProgress(value * 100)
        }
        fragment.changeFilterValue(index)
        fragment.mFilterChooser?.switchFilter(index, false)
    }

}
