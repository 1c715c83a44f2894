/*
 * Swaps the filter spliced between the preview input and the render filter. It pauses preview,
 * unhooks the render filter and the current selection from the input, and releases the current
 * filter's resources. It then chains the input to the new filter and that filter to the render
 * filter, and records the new selection.
 */
package com.talvetra.camerax.media

import project.android.imageprocessing.b.a_2

internal class SwitchTargetRunnable(private val recorder: CamRecorderImpl, private val filter: a_2?) : Runnable {

    override fun run() {
        // Picking the same instance again returns early, so preview is not paused.
        if (filter === CamRecorderImpl.getSelectFilter(recorder)) {
            return
        }

        recorder.setPausePreview(true)
        CamRecorderImpl.getPreviewInput(recorder)?.removeTarget(CamRecorderImpl.getRenderFilter(recorder))
        if (CamRecorderImpl.getSelectFilter(recorder) != null) {
            CamRecorderImpl.getPreviewInput(recorder)?.removeTarget(CamRecorderImpl.getSelectFilter(recorder))
        }
        // 释放当前的借用的resource
        CamRecorderImpl.releaseFilterInternal(recorder)
        CamRecorderImpl.getPreviewInput(recorder)?.addTarget(filter)
        filter?.addTarget(CamRecorderImpl.getRenderFilter(recorder))
        CamRecorderImpl.setSelectFilter(recorder,filter)
    }
}
