package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.db.DokiFaceBean

/**
 * Told when AlbumSaveFaceFragment has loaded the saved faces.
 */
interface IAlbumFaceListener {
    fun finishLoadDokiFaces(faceList: List<DokiFaceBean>)
}
