/*
 * Runnable that copies a captured MMCVInfo frame into the preview fragment, decodes the preview
 * bitmap and builds the photo list, then writes each photo to a file. It finishes by clearing face
 * parameters and posting PhotoPreviewReadyEvent.
 */
package com.talvetra.camerax.gui.fragment

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.app.event.PhotoPreviewReadyEvent
import com.talvetra.foundation.util.event.EventPoster

internal class ApplyCameraInfoTask(private val fragment: PhotoPreviewFragment, private val info: MMCVInfo) : Runnable {
    override fun run() {
        fragment.picture = info

        fragment.pictureData = info.frameData

        fragment.cameraDegree = info.cameraDegree.toFloat()

        fragment.restoreDegree = info.restoreDegree

        fragment.previewBitmap = fragment.decodePictureBitmap()

        if(fragment.isSharing){
            fragment.buildMultiPhotos()
            for (index in 0 until fragment.photoList.size) {
                fragment.savePhotoToFile(fragment.photoList.get(index), index)
            }
        }else {
            // In the non-sharing path, results come from the bitmap decoded just above, and only
            // the first photo is saved.
            fragment.buildResultPhotos(fragment.previewBitmap!!, fragment.picture!!)
            fragment.savePhotoToFile(fragment.photoList.get(0));
        }

        fragment.removeFaceParameters()
        EventPoster.post(PhotoPreviewReadyEvent())
    }
}
