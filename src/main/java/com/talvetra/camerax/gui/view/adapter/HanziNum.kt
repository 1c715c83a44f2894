package com.talvetra.camerax.gui.view.adapter

import java.util.Locale

object HanziNum {
    /** A video length in milliseconds as mm:ss (hours roll into the minutes). */
    @JvmStatic
    fun getDuration(millis: Int): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
