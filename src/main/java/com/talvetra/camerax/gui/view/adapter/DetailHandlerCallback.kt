package com.talvetra.camerax.gui.view.adapter

import android.os.Handler
import android.os.Message

class DetailHandlerCallback(private val adapter: PhotoBeautyDetailAdapter) : Handler.Callback {

    override fun handleMessage(msg: Message?): Boolean {
        if (msg?.what == adapter.msgWhat) {
            adapter.onDetailLoaded()
        }
        // Returns true for every message, so none reach Handler.handleMessage.
        return true
    }
}
