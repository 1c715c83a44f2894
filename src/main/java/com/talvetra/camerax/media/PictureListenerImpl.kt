/*
 * Relays a taken picture, as MMCVInfo, to the recorder's face-data listener.
 */
package com.talvetra.camerax.media

import com.core.glcore.config.MRConfig
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.input.PictureListener
import com.dorviria.pipline.config.RecordParameters

class PictureListenerImpl(
    private val camRecorder: CamRecorderImpl,
    private val pipelineConfig: RecordParameters,
    private val mrConfig: MRConfig
) : PictureListener {
    override fun onPictureFail() {
    }

    override fun onPictureTaken(picture: MMCVInfo) {
        // Null-safe call: with no faceDataListener set, the picture is dropped.
        camRecorder.faceDataListener?.onPictureTaken(picture)
    }
}
