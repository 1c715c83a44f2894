package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar

/**
 * Listener of EffectFragment's seek bar. The bar shows its own value; effects are changed through
 * their detail options, so the progress is not handed on.
 */
class SeekBarProgressListener : DokiSeekBar.OnProgressChangedListener {
    override fun onProgressChanged(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
    }

    override fun getProgressOnActionUp(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
    }

    override fun getProgressOnFinally(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
    }
}
