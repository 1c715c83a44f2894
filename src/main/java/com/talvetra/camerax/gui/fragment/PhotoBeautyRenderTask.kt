/*
 * Renders a captured bitmap through a dedicated, freshly built filter chain and pipeline while the
 * live preview pipeline is paused. It then stores the result on the fragment. The pause and resume
 * calls bracket the whole render, and resumeRender runs only if rendering returns normally.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Bitmap
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.MediaConfig
import com.talvetra.camerax.media.beauty.SkinChooseFilter
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.pipeline.ImageProcessPipeline
import com.talvetra.foundation.util.MoliveKit
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.b.a_2

internal class PhotoBeautyRenderTask(private val fragment: PhotoBeautyFragment, private val processor: ImageProcessPipeline, private val bitmap: Bitmap, private val info: MMCVInfo) : Runnable {
    override fun run() {
        // Render the photo with a separate filter chain while the live pipeline is paused
        processor.pauseRender()

        // A new chooser using the capture-smooth skin type, so the photo render does not alter the
        // live preview's filter state.
        val filterChooser = FilterChooser(MoliveKit.getAppContext(), SkinChooseFilter.TYPE_CAPTURE_SMOOTH)
        filterChooser.switchFilter(0)
        // The photo finder filter is swapped for a plain NormalFilter before the chooser is wired
        // into the new pipeline.
        filterChooser.replacePhotoFinderFilter(NormalFilter())
        val renderProcessor = ImageProcessPipeline(MoliveKit.getAppContext())
        // Face detection for this render is driven by the chooser's photo group, which must
        // implement FaceDetectInterface or the cast throws.
        renderProcessor.setDetectInterface(filterChooser.photoGroup as FaceDetectInterface)
        renderProcessor.updateFaceDetectModelPath(MediaConfig.ageGenderPaths)
        // Shape-mask filtering uses the new pipeline's own processing pipeline, so it must be
        // created before this call.
        filterChooser.replaceShapeMaskFilter(renderProcessor.momoProcessingPipeline)
        // The `bitmap` argument is still the constructor's input; the new local holds only the
        // rendered result.
        val bitmap = renderProcessor.renderPreviewBitmaps(bitmap, info, filterChooser.photoGroup as a_2, filterChooser.cropFilter as a_2, filterChooser)
        fragment.mBitmaps = bitmap
        processor.resumeRender()
    }
}
