/*
 * Callbacks fed by face detection, carrying either raw MMCVInfo or a matched UserBean with its
 * score, face info and feature arrays.
 */
package com.talvetra.camerax.foundation.gui.interfaces

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.gui.db.UserBean
import com.momocv.SingleFaceInfo

interface IDetectListener {
    fun obtainUserInfo(mmcvInfo: MMCVInfo)
    fun obtainDetectConfig(mmcvInfo: MMCVInfo)
    fun obtainFaceConfig(userBean: UserBean, score: Float = 1f, singleFaceInfo: SingleFaceInfo, data1k: FloatArray, data10k: ByteArray)
}
