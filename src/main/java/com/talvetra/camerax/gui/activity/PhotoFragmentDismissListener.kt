package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.config.FaceDetectHelper
import com.talvetra.camerax.gui.fragment.PhotoFragmentListener as IPhotoFragmentListener

class PhotoFragmentDismissListener(val activity: HomeActivity) : IPhotoFragmentListener {

    override fun dismiss() {
        // Detection state is always reset, even when no record fragment is attached.
        FaceDetectHelper.getInstanceLazy().reset()
        activity.getRecordFragment()?.pauseTextureView()
        activity.getRecordFragment()?.clearCurrentSelect()
        activity.getRecordFragment()?.resetSurfaceWidth()
    }

}
