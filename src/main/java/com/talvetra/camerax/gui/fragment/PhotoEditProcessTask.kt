/*
 * Renders filter preview icons for a captured bitmap by setting a filter chooser to the recorder's
 * filter, wiring an image pipeline to it, and storing the results on the fragment.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Bitmap
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.MediaConfig
import com.talvetra.camerax.media.beauty.SkinChooseFilter
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.pipeline.ImageProcessPipeline
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.MoliveKit
import project.android.imageprocessing.b.a_2

class PhotoEditProcessTask(val fragment: PhotoEditFragment, private val bitmap: Bitmap, private val info: MMCVInfo) : Runnable {

    override fun run() {
        val chooser = FilterChooser(MoliveKit.getAppContext(), SkinChooseFilter.TYPE_CAPTURE_SMOOTH)
        chooser.switchFilter(StateManager.Recorder.instance.index)
        val processor = ImageProcessPipeline(MoliveKit.getAppContext()).apply {
            // Icons the pipeline pushes during rendering reach the fragment through
            // FilterIconsListener.
            processListener = FilterIconsListener(this@PhotoEditProcessTask)
            // The chooser's photo group serves as the face-detect interface here and, cast to a_2,
            // as the group rendered below.
            setDetectInterface(chooser.photoGroup as FaceDetectInterface)
            updateFaceDetectModelPath(MediaConfig.ageGenderPaths)
            chooser.setRecorder(momoProcessingPipeline)
        }
        fragment.icons = processor.renderBitmapVariants(bitmap, info, chooser.photoGroup as a_2,
                chooser.cropFilter as a_2, chooser)
        // Readiness is signalled on the main thread, before the icon view refreshes.
        ThreadPools.mainThread.post { fragment.listener?.loadIconComplete() }
        // updateIconsView runs on this task's own thread, while loadIconComplete is queued to the
        // main thread.
        fragment.updateIconsView()
    }
}
