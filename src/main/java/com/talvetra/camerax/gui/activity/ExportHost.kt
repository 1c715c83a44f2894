package com.talvetra.camerax.gui.activity

/** Gives ExportClickListener the key of the debug action it posts. */
interface ExportHost {
    fun getDebugInfo(): String
}
