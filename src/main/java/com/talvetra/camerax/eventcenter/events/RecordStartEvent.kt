package com.talvetra.camerax.eventcenter.events

import com.talvetra.foundation.util.event.BaseEvent

/**
 * A video recording has started.
 */
class RecordStartEvent : BaseEvent()
