/*
 * Does nothing when run, for places that need a Runnable.
 */
package com.talvetra.camerax.config

object EmptyRunnable : Runnable {
    override fun run() {
    }
}
