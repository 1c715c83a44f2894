/*
 * On click, passes the origin bitmap, mMMCVInfo, mImagePipeline, mFilterChooser and the current
 * face id to the listener's onEditClick; if any of these four, or mListener, is null, the click
 * does nothing.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View

internal class SaveClickListener(private val photoReeditFragment: PhotoReeditFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val photoBitmap = photoReeditFragment.mOriginBitmap
        if (photoBitmap != null) {
            if (photoReeditFragment.mMMCVInfo != null
                    && photoReeditFragment.mImagePipeline != null
                    && photoReeditFragment.mFilterChooser != null) {
                photoReeditFragment.mListener?.onEditClick(photoBitmap,
                        photoReeditFragment.mMMCVInfo!!, photoReeditFragment.mImagePipeline!!,
                        photoReeditFragment.mFilterChooser!!, photoReeditFragment.mCurrentFaceID)
            }
        }
    }
}
