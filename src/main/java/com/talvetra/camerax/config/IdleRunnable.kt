/*
 * No-op Runnable: run() returns at once without touching any state.
 */
package com.talvetra.camerax.config

object IdleRunnable : Runnable {
    override fun run() {

    }
}
