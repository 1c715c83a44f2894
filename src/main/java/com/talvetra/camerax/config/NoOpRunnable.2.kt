package com.talvetra.camerax.config

/**
 * Does nothing when run; fills a Runnable slot that needs no work.
 */
object NoOpRunnable : Runnable {
    override fun run() {

    }
}
