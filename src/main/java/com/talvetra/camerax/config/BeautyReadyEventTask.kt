/*
 * Runnable singleton whose run only posts item event 12 through EventPoster.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.assets.ItemEvent
import com.talvetra.foundation.util.event.EventPoster

internal object BeautyReadyEventTask: Runnable {
    override fun run() {
        EventPoster.post(ItemEvent(12))
    }
}
