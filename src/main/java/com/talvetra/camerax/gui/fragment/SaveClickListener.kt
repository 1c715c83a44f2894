package com.talvetra.camerax.gui.fragment

import android.view.View

internal class SaveClickListener(private val photoReeditFragment: PhotoReeditFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val photoBitmap = photoReeditFragment.getPhotoBitmap()
        // The click does nothing unless the bitmap and all three of mMMCVInfo,
        // imageProcessPipeline and mFilterChooser are non-null. If there is no listener, it also
        // does nothing.
        if (photoBitmap != null) {
            if (photoReeditFragment.mMMCVInfo != null
                    && photoReeditFragment.imageProcessPipeline != null
                    && photoReeditFragment.mFilterChooser != null) {
                photoReeditFragment.mListener?.onSaveSuccess(photoBitmap,
                        photoReeditFragment.mMMCVInfo!!, photoReeditFragment.imageProcessPipeline!!,
                        photoReeditFragment.mFilterChooser!!, photoReeditFragment.mCurrentFaceID)
            }
        }
    }
}
