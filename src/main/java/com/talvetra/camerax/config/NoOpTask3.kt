/*
 * Runnable singleton whose run performs no work when invoked.
 */
package com.talvetra.camerax.config

internal object NoOpTask3: Runnable {
    override fun run() {
    }
}
