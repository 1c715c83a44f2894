/*
 * Starts ResourceConfigLoader.run() in a new coroutine and returns without waiting for it.
 */
package com.talvetra.camerax.config

import kotlinx.coroutines.experimental.launch

object LaunchCoroutineTask : Runnable {
    override fun run() {
        launch {
            ResourceConfigLoader.run()
        }
    }
}
