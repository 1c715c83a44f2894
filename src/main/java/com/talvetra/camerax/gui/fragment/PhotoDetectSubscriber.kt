/*
 * On the main-thread detect-complete event, copies the detected face parameters into the
 * fragment's mPhotoFaces and picks what to show. With no faces it turns on the watermark filter
 * and wires events at once; either way the no-face tip follows whether the list is empty.
 */
package com.talvetra.camerax.gui.fragment

import android.text.TextUtils
import com.talvetra.camerax.gui.event.PhotoDetectCompleteEvent
import com.talvetra.camerax.gui.event.PhotoDetectCompleteSubscriber
import com.talvetra.camerax.media.effect.FilterConfigHelper

public class PhotoDetectSubscriber(private val photoReeditFragment: PhotoReeditFragment) : PhotoDetectCompleteSubscriber() {

    override fun onEventMainThread(event: PhotoDetectCompleteEvent?) {

        super.onEventMainThread(event)

        //未检测出脸 则直接应用美颜风格
        photoReeditFragment.mPhotoFaces = FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().toList()
        if (photoReeditFragment.mPhotoFaces.isEmpty()) {

            photoReeditFragment.showWaterMarkFilter(true)
            photoReeditFragment.initEvents()
        } else {
            // A face already chosen in mCurrentFaceID is kept, so only the first event with faces
            // selects mPhotoFaces[0] and shows the detect filter.
            if (TextUtils.isEmpty(photoReeditFragment.mCurrentFaceID)){
                photoReeditFragment.showCurrentSelect(photoReeditFragment.mPhotoFaces[0].userId)
                photoReeditFragment.showPhotoDetectFilter(true)
            }

        }

        photoReeditFragment.showNoFaceTip(photoReeditFragment.mPhotoFaces.isEmpty())

    }
}
