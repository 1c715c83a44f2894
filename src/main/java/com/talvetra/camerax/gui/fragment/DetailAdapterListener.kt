/*
 * Forwards the beauty detail list's callbacks to the fragment. Item click animation positions pass
 * straight through. A chosen makeup layer is stored on the fragment, sets whether the seek bar
 * shows, and is applied at the bar's current progress.
 */
package com.talvetra.camerax.gui.fragment

import android.text.TextUtils
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.adapter.PhotoBeautyDetailAdapterListener
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout
import com.talvetra.camerax.media.entity.MakeupLayer

class DetailAdapterListener(private val fragment: PhotoBeautyFragment) : PhotoBeautyDetailAdapterListener {

    override fun startItemClickAnim(mBeforeSelectedPosition: Int, position: Int) {
        fragment.startBeautyItemAnim(mBeforeSelectedPosition, position)
    }

    override fun showSeekBar(item: MakeupLayer) {
        fragment.mMakeUpLayer = item
        // TextUtils.isEmpty is true for both null and "", so either hides the bar.
        if (TextUtils.isEmpty(item.id)) {
            fragment.showSeekBar(false, null)
        } else {
            fragment.showSeekBar(true, null)
        }

        // This runs in both branches, so a hidden bar still pushes its last progress.
        val progress = fragment.requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).progress
        fragment.changeBeautyDressValue(progress)
    }
}
