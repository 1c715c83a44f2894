package com.talvetra.camerax.gui.fragment

/**
 * Resets the countdown and shows the given tick on the record fragment.
 */
class CaptureTickRunnable(
    private val owner: WaterMarkProcessListener,
    private val tick: Int
) : Runnable {
    override fun run() {
        // The countdown is reset first, then the tick is shown as plain text.
        owner.fragment.resetCountDown()
        owner.fragment.setCountDownText(tick.toString())
    }
}
