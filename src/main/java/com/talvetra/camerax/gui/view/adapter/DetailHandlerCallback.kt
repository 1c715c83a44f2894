package com.talvetra.camerax.gui.view.adapter

import android.os.Handler
import android.os.Message

/**
 * The detail lists' handler callback. For the photo-edit list (PhotoBeautyDetailAdapter) the
 * manifest-loaded message fills the list; for the camera's list (BeautyDetailAdapter) a message
 * carrying the current focus index refreshes the items, and one for an old focus index is ignored.
 */
class DetailHandlerCallback private constructor(private val photoAdapter: PhotoBeautyDetailAdapter?,
                                                private val adapter: BeautyDetailAdapter?) : Handler.Callback {

    constructor(adapter: PhotoBeautyDetailAdapter) : this(adapter, null)

    constructor(adapter: BeautyDetailAdapter) : this(null, adapter)

    override fun handleMessage(msg: Message?): Boolean {
        if (photoAdapter != null && msg?.what == photoAdapter.msgWhat) {
            photoAdapter.onDetailLoaded()
        }
        if (adapter != null && msg?.what == adapter.getFocusIndex()) {
            adapter.refreshItems()
        }
        // Returns true for every message, so none reach Handler.handleMessage.
        return true
    }
}
