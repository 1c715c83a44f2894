/*
 * Routes asset path events into the presenter's recorder and picks the setter by event type. Each
 * branch returns, so one event reaches only one branch, and a null recorder skips every call.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.assets.AssetsPathEvent
import com.talvetra.camerax.event.handler.AssetsPathSubscriber

class AssetsPathSubscriberImpl internal constructor(private val presenter: RecorderPresenter) : AssetsPathSubscriber() {

    override fun onEventMainThread(event: AssetsPathEvent?) {
        super.onEventMainThread(event)
        if (event == null) {
            return
        }
        val type = event.type
        // TYPE_NONE sends the single path, converted to a string, to the face-detect setter.
        if (type == AssetsPathEvent.TYPE_NONE) {
            presenter.recorder?.setFaceDetectPath(event.path.toString())
            return
        }

        // The finder type sets three separate paths from this one event.
        if (type == AssetsPathEvent.finderType()) {
            presenter.recorder?.setFinderPath(event.paths)
            presenter.recorder?.setWaterMarkPath(event.waterMark)
            presenter.recorder?.setFaceDetectPath(event.faceDetectPath)
            return
        }

        // The remaining listed types share one setter that also receives the type, and any other
        // type is ignored.
        if ((type == AssetsPathEvent.TYPE_SKIN_Q_MASK_PATH ||
                        type == AssetsPathEvent.TYPE_SMOOTHING_MASK_PATH ||
                        type == AssetsPathEvent.TYPE_WHITENING_IMG_PATH ||
                        type == AssetsPathEvent.TYPE_TEETH_WHITEN_IMG_PATH ||
                        type == AssetsPathEvent.TYPE_MMCV_MODEL_PATH)
        ) {
            presenter.recorder?.setPath(event.path, event.type)
        }
    }
}
