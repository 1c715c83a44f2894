/*
 * Runnable singleton with an empty run, so running it has no effect.
 */
package com.talvetra.camerax.config

internal object NoOpTask1: Runnable {
    override fun run() {
    }
}
