/*
 * Subclasses override onEventHandle instead of onEventMainThread; the event, which may be null, is
 * dropped before it reaches them.
 */
package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.eventcenter.events.RecordStartEvent
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * Hears the start of a video recording.
 */
abstract class RecordStartSubscriber : MainSubscriber<RecordStartEvent>() {

    override fun onEventMainThread(event: RecordStartEvent?) {
        onEventHandle()
    }

    open fun onEventHandle() {
    }
}
