package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.assets.AlbumLoadCompleteEvent
import com.talvetra.camerax.event.handler.AlbumLoadCompleteSubscriber

class AlbumLoadCompleteHandler(private val activity: AlbumActivity) : AlbumLoadCompleteSubscriber() {

    override fun onEventMainThread(event: AlbumLoadCompleteEvent?) {
        // Super handler runs first; initDatas then reloads on the main thread.
        super.onEventMainThread(event)
        activity.initDatas()
    }
}
