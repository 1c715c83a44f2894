/*
 * A delayed task that calls showBottomLayout(true) on the fragment reached through
 * PreviewPreparedListener.
 */
package com.talvetra.camerax.gui.fragment

class PreviewShowRunnable(private val host: PreviewPreparedListener) : Runnable {
    override fun run() {
        host.host.showBottomLayout(true)
    }
}
