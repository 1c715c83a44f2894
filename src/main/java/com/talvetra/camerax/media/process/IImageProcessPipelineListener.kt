package com.talvetra.camerax.media.process

import android.graphics.Bitmap
import java.util.ArrayList

/**
 * Gets the filter preview bitmaps of an image as the pipeline renders them.
 */
interface IImageProcessPipelineListener {
    fun updateIcon(icons: ArrayList<Bitmap>)
}
