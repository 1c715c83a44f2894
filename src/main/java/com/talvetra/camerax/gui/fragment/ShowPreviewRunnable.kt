/*
 * A delayed task that calls showBottomLayout(true) on the fragment held by VideoPreparedListener.
 */
package com.talvetra.camerax.gui.fragment

class ShowPreviewRunnable(private val host: VideoPreparedListener) : Runnable {
    override fun run() {
        host.host.showBottomLayout(true)
    }
}
