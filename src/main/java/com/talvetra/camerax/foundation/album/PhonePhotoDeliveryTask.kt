package com.talvetra.camerax.foundation.album

import com.talvetra.camerax.foundation.gui.interfaces.IAlbumDataListener
import com.talvetra.camerax.gui.db.PhonePhotoBean

class PhonePhotoDeliveryTask(
    private val helper: AlbumHelper,
    private val callback: IAlbumDataListener<PhonePhotoBean>?
) : Runnable {

    override fun run() {
        // The photos are loaded even when nobody listens for them
        val list = helper.getPhonePhotosAndVideos()
        // onDataComplete is called on whichever thread runs this task, with no switch to another
        // thread.
        callback?.onDataComplete(list)
    }
}
