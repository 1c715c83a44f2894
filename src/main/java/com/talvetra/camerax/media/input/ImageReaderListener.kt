/*
 * Passes each new-image event to the input's listener with the input's current image, but skips it
 * while the input has no image reader.
 */
package com.talvetra.camerax.media.input

import android.media.ImageReader

class ImageReaderListener(private val input: Camera20PreviewInput) : ImageReader.OnImageAvailableListener{
    override fun onImageAvailable(reader: ImageReader?) {
        if (input.imageReader == null) {
            return
        }
        input.listener?.onImageAvailable(input.currentImage)
    }
}
