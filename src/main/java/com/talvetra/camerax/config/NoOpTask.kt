/*
 * Singleton Runnable whose run does nothing, for places needing a task.
 */
package com.talvetra.camerax.config

object NoOpTask : Runnable {
    override fun run() {}
}
