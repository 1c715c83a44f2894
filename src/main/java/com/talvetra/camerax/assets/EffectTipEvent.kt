package com.talvetra.camerax.assets

import com.talvetra.foundation.util.event.BaseEvent

/**
 * Carries a tip text and its duration; both are fixed at construction since only getters are
 * exposed.
 */
class EffectTipEvent(text: String, duration: Long) : BaseEvent() {

    private var text: String = ""

    private var duration: Long

    init {
        this.text = text
        this.duration = duration
    }

    fun getDuration(): Long {
        return duration
    }

    fun getText(): String {
        return text
    }

    // the effect screen reads the text as type and the duration (seconds) as paths
    val type: String
        get() = text
    val paths: Long
        get() = duration

    companion object {

        val INFINITE: Long = -1
        val DURATION_FOREVER = INFINITE
    }
}
