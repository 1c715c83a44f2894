/*
 * Extends IDetectListener with overloads for still-photo detection that also pass the extracted
 * 10K face features, which may be null.
 */
package com.talvetra.camerax.foundation.gui.interfaces

import com.core.glcore.cv.MMCVInfo

interface IPhotoDetectListener : IDetectListener {
    /**
     *@param mmcvInfo::SDK检测出来的标识
     *@param faceData10K::SDK提取的10K的人脸特征数据
     */
    fun obtainUserInfo(mmcvInfo: MMCVInfo , faceData10K: Array<ByteArray>?)
    fun obtainDetectConfig(mmcvInfo: MMCVInfo, faceData10K: Array<ByteArray>?)
}
