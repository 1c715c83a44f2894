/*
 * Routes callbacks from the photo re-edit fragment to its activity. Edit and face clicks select a
 * face in the beauty fragment and show that fragment. Closing dismisses the beauty fragment. An
 * un-face click or the back image finishes the activity.
 */
package com.talvetra.camerax.gui.activity

import android.graphics.Bitmap
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.gui.fragment.PhotoReeditFragmentListener as IPhotoReeditFragmentListener
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.pipeline.ImageProcessPipeline

class PhotoReeditListener(private val activity: PhotoReeditActivity) : IPhotoReeditFragmentListener {
    override fun onEditClick(bitmap: Bitmap, mmcvInfo: MMCVInfo, pipeline: ImageProcessPipeline, filterChooser: FilterChooser, selectUserId: String) {
        // The face selection is made before showBeautyFragment runs.
        activity.photoBeautyFragment?.onFaceSelect(selectUserId)
        activity.showBeautyFragment(bitmap, mmcvInfo, pipeline, filterChooser)
    }

    override fun onFaceClick(bitmap: Bitmap, mmcvInfo: MMCVInfo, pipeline: ImageProcessPipeline, filterChooser: FilterChooser, userId: String) {
        activity.photoBeautyFragment?.onFaceSelect(userId)
        // The !! throws if photoBeautyFragment is null. If the panel is already showing, it is not
        // opened again; the re-edit fragment is told to show userId as the current selection
        // instead.
        if (!activity.photoBeautyFragment!!.isShowing) {
            activity.showBeautyFragment(bitmap, mmcvInfo, pipeline, filterChooser)
        } else {
            activity.photoReeditFragment?.showCurrentSelect(userId)
        }
    }

    override fun onUnFaceClick() {
        activity.finish()
    }

    override fun onClosePhotoBeauty() {
        activity.photoBeautyFragment?.dismiss()
    }

    override fun onSaveSuccess() {

    }

    override fun onBackImageClick() {
        // The global flag is set before finish, so it is already true when the activity closes.
        StateManager.Global.instance.inDeleteFacePhoto = true
        activity.finish()
    }
}
