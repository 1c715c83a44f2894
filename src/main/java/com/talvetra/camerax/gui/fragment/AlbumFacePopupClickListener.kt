/*
 * Dispatches popup item taps by view id to the owning AlbumSaveFaceFragment; other ids are
 * ignored.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.db.DokiFaceBean
import com.talvetra.camerax.gui.view.CustomPopupWindow

class AlbumFacePopupClickListener(private val host: AlbumSaveFaceFragment) : CustomPopupWindow.OnItemClickListener {

    override fun onItemClick(view: View) {
        when (view.id) {
            R.id.im -> host.showDeleteDialog()
            R.id.tv_album_face_look_his_photo -> {
                // Uses the face at clickedPos, cast to DokiFaceBean, and does nothing when
                // fragmentListener is null.
                host.fragmentListener?.showFacePhotoView((host.faceList[host.clickedPos] as DokiFaceBean).userId)
            }

        }
    }
}
