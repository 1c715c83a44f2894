/*
 * Runnable whose run does nothing, usable wherever a Runnable is required.
 */
package com.talvetra.camerax.config

object NoOpRunnable : Runnable {
    override fun run() {
    }
}
