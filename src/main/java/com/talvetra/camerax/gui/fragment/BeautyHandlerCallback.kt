package com.talvetra.camerax.gui.fragment

import android.os.Handler
import android.os.Message

/**
 * Callback of BeautyFragment's main-thread handler, which is only used for posted runnables; messages
 * go to the handler's own handleMessage.
 */
object BeautyHandlerCallback : Handler.Callback {
    override fun handleMessage(msg: Message?): Boolean = false
}
