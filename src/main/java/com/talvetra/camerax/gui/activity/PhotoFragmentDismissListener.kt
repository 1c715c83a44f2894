/*
 * When the photo fragment is dismissed, this resets face detection, then pauses, deselects and
 * resizes the record fragment. Each call skips itself if the fragment is null.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.config.FaceDetectHelper
import com.talvetra.camerax.gui.fragment.PhotoFragmentListener as IPhotoFragmentListener

class PhotoFragmentDismissListener(val activity: HomeActivity) : IPhotoFragmentListener {

    override fun dismiss() {
        FaceDetectHelper.getInstanceLazy().reset()
        HomeActivity.getRecordFragment(activity)?.pauseTextureView()
        HomeActivity.getRecordFragment(activity)?.clearCurrentSelect()
        HomeActivity.getRecordFragment(activity)?.resetSurfaceWidth()
    }

}
