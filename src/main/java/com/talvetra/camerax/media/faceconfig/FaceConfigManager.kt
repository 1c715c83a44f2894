/*
 * Lazily created, synchronized singleton; obtainFaceConfig has an empty body.
 */
package com.talvetra.camerax.media.faceconfig

import com.core.glcore.cv.MMCVInfo

class FaceConfigManager private constructor() {

    companion object {

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FaceConfigManager() }
    }

    fun obtainFaceConfig(mmcvInfo: MMCVInfo) {

    }

}
