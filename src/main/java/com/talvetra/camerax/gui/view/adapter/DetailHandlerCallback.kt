package com.talvetra.camerax.gui.view.adapter

import android.os.Handler
import android.os.Message

/**
 * The detail lists' handler callback (the camera's and the photo-edit panel's are both
 * BeautyDetailAdapter): a message carrying the current focus index refreshes the items, and one
 * for an old focus index is ignored.
 */
class DetailHandlerCallback(private val adapter: BeautyDetailAdapter?) : Handler.Callback {

    override fun handleMessage(msg: Message?): Boolean {
        if (adapter != null && msg?.what == adapter.getFocusIndex()) {
            adapter.refreshItems()
        }
        // Returns true for every message, so none reach Handler.handleMessage.
        return true
    }
}
