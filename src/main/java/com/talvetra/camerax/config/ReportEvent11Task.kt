/*
 * Singleton task that posts an ItemEvent carrying 11 through EventPoster.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.assets.ItemEvent
import com.talvetra.foundation.util.event.EventPoster

object ReportEvent11Task : Runnable {
    override fun run() {
        EventPoster.post(ItemEvent(11))
    }
}
