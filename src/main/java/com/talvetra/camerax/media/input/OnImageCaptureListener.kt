package com.talvetra.camerax.media.input

import android.media.ImageReader

/**

 *
 * @Package:        com.talvetra.camerax.media.input
 * @ClassName:      OnImageCaptureListener
 * @Description:    接收到拍照
 *
 */
interface OnImageCaptureListener {

    /**
     * The wrapper may be null; each andRetain read taken from it needs a matching close.
     */
    fun onImageAvailable(reader: RefCountedAutoCloseable<out ImageReader>?)
}
