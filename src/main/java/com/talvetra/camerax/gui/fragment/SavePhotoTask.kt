/*
 * Runnable that saves the reedited photo. It swaps in the normal finder and detect filters,
 * renders the filter group to a bitmap, and writes the bitmap with its face metadata to the
 * gallery. It then records the faces and signals success to the fragment.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.album.ImageMetaDataHelper
import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.foundation.gui.view.CXSaveButton
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.util.AppContextHolder
import java.io.File

internal class SavePhotoTask(private val fragment: PhotoReeditFragment) : Runnable {
    override fun run() {
        // Both swaps run before rendering, so the saved bitmap is produced with these filters in
        // place.
        fragment.mFilterChooser?.replacePhotoFinderFilter(fragment.mPhotoFinderNormalFilter)
        fragment.mFilterChooser?.replacePhotoDetectFilter(fragment.mPhotoDetectNormalFilter)
        val processImage = fragment.mImagePipeline?.processFilterBitmap(fragment.mFilterChooser!!.photoGroup, true)

        if (processImage != null && !processImage.isRecycled) {
            val imageMetaData = ImageMetaDataHelper.getInstanceLazy().buildImageMetaData(fragment.mPhotoFaces, processImage.width, processImage.height)
            val insertToGalleryImgPath = AlbumHelper.instance.insertPhotoToGallery(imageMetaData, processImage)
            ImageMetaDataHelper.getInstanceLazy().writeImageMetaData(File(insertToGalleryImgPath), imageMetaData)
            AlbumHelper.instance.insertFaceToDb(fragment.mPhotoFaces, processImage)

            fragment.view?.findViewById<CXSaveButton>(R.id.saveButton)?.setSaveFinished(true)
            // The success message reaches the fragment's handler 100 ms later, after the save
            // button is marked finished.
            fragment.mHandler.sendEmptyMessageDelayed(fragment.PHOTO_SAVE_SUCCESS, 100)

            // Each face's style is saved by user id only after the photo is stored.
            for (faceParameter in fragment.mPhotoFaces) {
                FilterConfigHelper.getInstance().saveStyle(faceParameter.userId)
            }

        } else {
            // A null or recycled bitmap writes nothing and only shows a failure toast.
            BaseToast.showTextDefault(AppContextHolder.getContext().getString(R.string.cax_save_photo_failed))
        }
    }
}
