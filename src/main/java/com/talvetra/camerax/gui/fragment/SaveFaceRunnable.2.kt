package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.gui.db.DokiFaceBean

class SaveFaceRunnable (private val fragment: AlbumSaveFaceFragment) : Runnable {
    override fun run() {
        // clickedPos must index a DokiFaceBean in faceList, or this lookup or cast throws.
        val userId = (fragment.faceList[fragment.clickedPos] as DokiFaceBean).userId
        AlbumHelper.PhonePhotoManager.getInstance().deleteFaceFromDb(userId)
        fragment.loadData()
    }
}
