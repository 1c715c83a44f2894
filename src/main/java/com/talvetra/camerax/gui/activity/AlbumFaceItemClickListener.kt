package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.view.adapter.IAlbumDokiItemClickListener

class AlbumFaceItemClickListener(private val activity: AlbumFaceActivity) : IAlbumDokiItemClickListener
{
    override fun onItemClick(position: Int)
    {
        // Forwards the tapped position unchanged to the preview jump.
        activity.jumpToPhotoPreviewActivity(position)
    }
}
