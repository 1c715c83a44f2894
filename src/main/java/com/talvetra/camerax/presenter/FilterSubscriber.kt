/*
 * Receives item events on the main thread and routes each one to handleCopyAssets.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.assets.ItemEvent
import com.talvetra.camerax.event.handler.ItemEventHandler

class FilterSubscriber: ItemEventHandler() {
    override fun onEventMainThread(event: ItemEvent?) {
        handleCopyAssets(event)
    }

    fun handleCopyAssets(event: ItemEvent?) {}
}
