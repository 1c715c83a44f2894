package com.talvetra.camerax.presenter

import com.talvetra.camerax.manager.SensorController

class CameraFocusCallback internal constructor(private val presenter: RecorderPresenter) : SensorController.CameraFocusListener {

    override fun onFocus() {
        // Each focus event refocuses the camera; nothing happens without a recorder.
        val recorder = presenter.recorder
        recorder?.autoFocus()
    }
}
