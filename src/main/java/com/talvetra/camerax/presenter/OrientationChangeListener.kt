/*
 * Forwards orientation changes to the presenter's view only while isCreated is false. Otherwise,
 * or when the view is null, the change is dropped.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.media.OnOrientationChangedListener

class OrientationChangeListener internal constructor(private val presenter: RecorderPresenter) : OnOrientationChangedListener {

    override fun onOrientationChanged(newOrientation: OnOrientationChangedListener.CameraOrientation) {
        if (presenter.isCreated) {
            return
        }
        presenter.view?.onOrientationChanged(newOrientation)
    }
}
