/*
 * Handles clicks in the makeup detail list by storing the chosen MakeupLayer on the fragment,
 * showing the seek bar only for layers with a non-empty id, and applying the seek bar's current
 * progress to that layer.
 */
package com.talvetra.camerax.gui.fragment

import android.text.TextUtils
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.adapter.IBeautyDetailAdapterListener
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout
import com.talvetra.camerax.media.entity.MakeupLayer

class BeautyDetailAdapterListener(private val fragment: BeautyFragment) : IBeautyDetailAdapterListener {

    override fun startItemClickAnim(mBeforeSelectedPosition: Int, position: Int) {
        fragment.expandSaveButton()
        fragment.updateMakeupItemColors(mBeforeSelectedPosition, position)
    }

    override fun showSeekBar(layer: MakeupLayer) {
        fragment.makeupLayer = layer
        if (TextUtils.isEmpty(layer.id)) {
            fragment.showSeekBar(false, null)
        } else {
            fragment.showSeekBar(true, null)
        }
        // requireView throws if the fragment has no view; the seek bar is found inside
        // customLinearLayout.
        val progressBar = fragment.requireView()
                .findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
                .findViewById<DokiSeekBar>(R.id.seekBar)
        // The layer receives the progress already on the bar.
        fragment.changeBeautyDressValue(progressBar.progress)
    }
}
