package com.talvetra.camerax.gui.view.adapter

import android.os.Handler
import android.os.Message

class DetailHandlerCallback(private val adapter:BeautyDetailAdapter):Handler.Callback {
    override fun handleMessage(msg:Message?):Boolean {
        // Messages for an old focus index are ignored but still reported as handled.
        if (msg?.what == adapter.getFocusIndex()) {
            adapter.refreshItems()
        }
        return true
    }

}
