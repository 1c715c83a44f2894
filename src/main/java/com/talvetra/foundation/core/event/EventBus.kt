package com.talvetra.foundation.core.event

import com.talvetra.foundation.util.event.BaseEvent
import com.talvetra.foundation.util.event.EventPoster

/** Posting as the record screen names it: the app's events go through EventPoster. */
object EventBus {
    fun post(event: BaseEvent) {
        EventPoster.post(event)
    }
}
