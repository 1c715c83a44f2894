package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar

/**
 * Listener of EffectFragment's seek bar: the value set is the effect's strength, kept 0..1 in the
 * recorder state as the fragment keeps the effect's default.
 */
class SeekBarProgressListener : DokiSeekBar.OnProgressChangedListener {
    override fun onProgressChanged(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
        StateManager.Recorder.instance.effectProgress = progress / 100f
    }

    override fun getProgressOnActionUp(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
    }

    override fun getProgressOnFinally(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
    }
}
