package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.eventcenter.events.CopyAssetsToAppEvent
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * Hears each step of the asset copy; subclasses either read the event or only take
 * [onEventHandle].
 */
abstract class CopyAssetToAppSubscriber : MainSubscriber<CopyAssetsToAppEvent>() {

    override fun onEventMainThread(event: CopyAssetsToAppEvent?) {
        onEventHandle()
    }

    open fun onEventHandle() {
    }
}
