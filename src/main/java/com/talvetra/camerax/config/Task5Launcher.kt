/*
 * Posts an ItemEvent built with 5 through EventPoster on every run.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.assets.ItemEvent
import com.talvetra.foundation.util.event.EventPoster

object Task5Launcher : Runnable {
    override fun run() {
        EventPoster.post(ItemEvent(5))
    }
}
