package com.talvetra.camerax.foundation.album

import com.talvetra.camerax.foundation.gui.interfaces.IAlbumDataListener
import com.talvetra.camerax.gui.db.DokiFaceBean

class DokiFaceDeliveryTask(
    private val helper: AlbumHelper,
    private val callback: IAlbumDataListener<DokiFaceBean>?
) : Runnable {
    override fun run() {
        // The faces are loaded even when nobody listens for them
        val list = helper.getDokiFaces()
        // The listener runs on the same thread that executes this task, with no thread switch.
        callback?.onDataComplete(list)
    }
}
