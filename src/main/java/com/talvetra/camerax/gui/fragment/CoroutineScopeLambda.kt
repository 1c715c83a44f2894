package com.talvetra.camerax.gui.fragment

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Invoked with a CoroutineScope receiver, usable as an empty coroutine body.
 */
internal class CoroutineScopeLambda {
    // Completes immediately without doing any work.
    suspend operator fun CoroutineScope.invoke() {
    }
}
