/*
 * Releases the presenter's recorder when run, and does nothing if the recorder is null.
 */
package com.talvetra.camerax.presenter

class MediaReleaseRunnable(private val presenter: RecorderPresenter): Runnable {
    override fun run() {
        presenter.recorder?.release()
    }
}
