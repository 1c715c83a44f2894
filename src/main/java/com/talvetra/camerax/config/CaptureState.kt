package com.talvetra.camerax.config

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether a photo capture is under way, for the whole process; the record screen clears it when a
 * capture ends.
 */
class CaptureState private constructor() {
    private val capturing = AtomicBoolean(false)

    fun setCapturing(value: Boolean) {
        capturing.set(value)
    }

    companion object {
        val instance = CaptureState()
    }
}
