/*
 * Runnable singleton whose run returns immediately without doing anything.
 */
package com.talvetra.camerax.config

internal object NoOpTask6: Runnable {
    override fun run() {
    }
}
