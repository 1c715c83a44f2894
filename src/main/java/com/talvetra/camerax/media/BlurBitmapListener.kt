/*
 * Takes the blurred bitmap from the output, detaches the filter chain that produced it, and hands
 * the bitmap to the blur-image listener.
 */
package com.talvetra.camerax.media

import android.graphics.Bitmap
import project.android.imageprocessing.output.BitmapOutput

class BlurBitmapListener(
    private val camRecorder: CamRecorderImpl,
    private val isCapture: Boolean
) : BitmapOutput.BitmapCallback {

    override fun bitmapCreated(bmp: Bitmap?) {
        // Each step is a null-safe call, so with no filterChooser only the listener is told.
        camRecorder.filterChooser?.processFilter?.removeTarget(camRecorder.filterChooser?.recorder)
        camRecorder.filterChooser?.previewFilter?.setCallback(null)
        camRecorder.blurImageListener?.onBuildBlurImageComplete(bmp, isCapture)
    }
}
