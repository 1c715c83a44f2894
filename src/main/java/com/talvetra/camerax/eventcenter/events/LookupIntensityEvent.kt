package com.talvetra.camerax.eventcenter.events

import com.talvetra.foundation.util.event.BaseEvent

/**
 * Strength of the lookup filter at [index]; the beauty panels reuse one instance and post it on
 * every slider move.
 */
class LookupIntensityEvent(var index: Int, var intensity: Float) : BaseEvent() {

    val value: Float
        get() = intensity

    fun setFilterIndex(index: Int) {
        this.index = index
    }
}
