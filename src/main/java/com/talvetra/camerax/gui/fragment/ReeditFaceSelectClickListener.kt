/*
 * Handles a tap on the photo by asking the fragment which face was hit, using the current face
 * parameters. An empty id means no face was hit: the photo-beauty flow is closed through the
 * listener, and the current-select guide and the finder filter are hidden. A hit face becomes the
 * current face, gets its guide and finder shown, and is handed with the image data to onEditClick.
 */
package com.talvetra.camerax.gui.fragment

import android.text.TextUtils
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.media.effect.FilterConfigHelper

internal class ReeditFaceSelectClickListener(private val photoReeditFragment: PhotoReeditFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val paramsList = FilterConfigHelper.getInstance().getFaceParameters()

        val userId = photoReeditFragment.getClickFaceID(paramsList)
        if (TextUtils.isEmpty(userId)) {
            //用户未选中任何一张脸 则直接退出页面
            photoReeditFragment.mListener?.onClosePhotoBeauty()

            val guild = photoReeditFragment.getView()?.findViewById<View>(R.id.fl_guild_current_select) as View
            guild!!.setVisibility(View.GONE)

            //隐藏右上角 取景框
            photoReeditFragment.showPhotoFinderFilter(false)
            return
        } else {
            // Without an origin bitmap the tap does nothing, so mCurrentFaceID keeps its earlier
            // value.
            val photoBitmap = photoReeditFragment.mOriginBitmap
                    ?: return
            // If any of these three is null, the face is neither recorded nor sent to editing.
            if (photoReeditFragment.mMMCVInfo != null
                    && photoReeditFragment.mImagePipeline != null
                    && photoReeditFragment.mFilterChooser != null) {
                // Set before onEditClick, so the listener receives the newly tapped id in
                // mCurrentFaceID.
                photoReeditFragment.mCurrentFaceID = userId
                //显示guild
                photoReeditFragment.showCurrentSelect(userId)
                //显示右上角 取景框
                photoReeditFragment.showPhotoFinderFilter(true)

                photoReeditFragment.mListener?.onEditClick(photoBitmap,
                        photoReeditFragment.mMMCVInfo!!, photoReeditFragment.mImagePipeline!!,
                        photoReeditFragment.mFilterChooser!!, photoReeditFragment.mCurrentFaceID)
            }
        }

    }
}
