/*
 * Connects the filter intensity slider to the fragment: each move stores and applies the
 * intensity, and releasing the thumb logs an analytics event.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.analytics.EventTracker
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar
import com.talvetra.camerax.media.filter.preview.PresetFilterManager

class FilterSeekBarListener(private val fragment: PhotoEditFragment) : DokiSeekBar.OnProgressChangedListener {

    override fun onProgressChanged(bubbleSeekBar: DokiSeekBar?, progress: Int, progressFloat: Float) {
        // Progress from 0 to 100 maps to 0 to 1, so 75 gives 0.75, stored under the current filter
        // index so the adapter can restore it.
        val intensity = progress / 100f
        fragment.intensityMap.put(fragment.currentLookupIndex, intensity)
        fragment.listener?.changeFilterValue(intensity)
    }

    override fun getProgressOnActionUp(bubbleSeekBar: DokiSeekBar?, progress: Int, progressFloat: Float) {
        val originFilterName = PresetFilterManager.getInstance().getFilterNameByIndex(fragment.context!!, StateManager.Recorder.instance.index)
        val camEffect = StateManager.Global.instance.EFFECT_NAME
        val selectFilterName = PresetFilterManager.getInstance().getFilterNameByIndex(fragment.context!!, fragment.currentLookupIndex)
        // The event compares the filter named by the recorder's index with the one now selected,
        // and both numeric arguments are fixed at zero.
        EventTracker.trackSavePreviewShot(originFilterName, 0f, 0f, camEffect, selectFilterName)
    }

    override fun getProgressOnFinally(bubbleSeekBar: DokiSeekBar?, progress: Int, progressFloat: Float) {

    }
}
