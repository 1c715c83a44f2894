/*
 * Posted 200 ms after the style save animation ends; it calls showGuildCustomStyle on the host's
 * fragment.
 */
package com.talvetra.camerax.gui.fragment

class StyleSaveRestoreRunnable(private val host: StyleSaveAnimatorListener) : Runnable {
	override fun run() {
		host.fragment.showGuildCustomStyle()
	}
}
