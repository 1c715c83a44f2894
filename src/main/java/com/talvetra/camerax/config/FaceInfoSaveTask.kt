package com.talvetra.camerax.config

import com.core.glcore.cv.MMCVInfo
import com.google.gson.Gson
import com.talvetra.camerax.LogTags
import com.talvetra.camerax.foundation.db.DBHelperFactory
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.gui.db.UserFaceInfoBean
import com.talvetra.camerax.media.MMCVHelper
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.mdlog.MDLog
import java.util.Collections
import java.util.UUID

/**
 * Saves one frame's face features per matched user, keeping at most AppConfig.angleStrict rows for
 * each user.
 */
class FaceInfoSaveTask(private val owner: FaceDetectHelper, private val frameInfo: MMCVInfo) : Runnable {


    override fun run() {
        var featureList: Array<ByteArray>? = null
        var floatFeatureList: Array<FloatArray>? = null
        val facesInfo = frameInfo.videoInfo.facesinfo_
        if (facesInfo == null || facesInfo.isEmpty()) {
            // needAngleControl is cleared on every exit: this early return, the normal end, and
            // after the break below.
            owner.needAngleControl.set(false)
            return
        }
        for (i in facesInfo.indices) {
            val faceInfo = facesInfo[i]
            if (FilterConfigHelper.getInstance().isFaceInvalidWithStrict(frameInfo.height, frameInfo.width, faceInfo, !owner.isChecking.get())) {
                continue
            }
            val trackingId = faceInfo.tracking_id_
            val faceParameter = FilterConfigHelper.getInstance().findFaceParameter(trackingId) ?: continue
            val userId = faceParameter.userId
            val distinctUserFaceInfoList = DBHelperFactory.getUserFaceInfoTable().getUserFaceInfoList(userId)
            if (distinctUserFaceInfoList.isEmpty()) {
                continue
            }
            if (!owner.checkValid(distinctUserFaceInfoList, faceInfo)) {
                continue
            }
            // Features are extracted at most once per frame, and only after some face passes every
            // check; a null result stops all remaining faces.
            if (featureList == null) {
                //提取人脸特征
                featureList = MMCVHelper.getInstance().imageTo10k(17, 1, frameInfo)
                if (featureList == null) {
                    break
                }
            }
            if (floatFeatureList == null) {
                floatFeatureList = MMCVHelper.getInstance().byteToFloat(featureList)
            }
            // Feature rows are read with the same index i as facesInfo.
            val face = floatFeatureList[i]


            if (distinctUserFaceInfoList.size < AppConfig.angleStrict) {
                //数据库中特征值小于要求的角度数，直接添加
                MDLog.i(LogTags.TAG, "step1 db user list size === ${distinctUserFaceInfoList.size}")
                val userInfoBean = UserFaceInfoBean()
                userInfoBean.user_id = userId
                userInfoBean.user_index = UUID.randomUUID().toString()
                // euler_angles_[0] is stored as yaw and [1] as pitched, both as strings.
                userInfoBean.yaw = faceInfo.euler_angles_[0].toString()
                userInfoBean.pitched = faceInfo.euler_angles_[1].toString()
                val json = Gson().toJson(face)
                userInfoBean.data = json
                userInfoBean.update_time = System.currentTimeMillis()
                DBHelperFactory.getUserFaceInfoTable().insertOrUpdate(userInfoBean)
            } else {
                //数据库中特征值已达到要求的角度数，找出更新时间最早的那个然后替换之
                MDLog.i(LogTags.TAG, "step2 db user list size === ${distinctUserFaceInfoList.size}")
                // The list is non-empty here, checked above, so min cannot throw; the row with the
                // oldest update_time is overwritten.
                val minBean = Collections.min(distinctUserFaceInfoList, UpdateTimeComparator)
                minBean.yaw = faceInfo.euler_angles_[0].toString()
                minBean.pitched = faceInfo.euler_angles_[1].toString()
                val json = Gson().toJson(face)
                minBean.data = json
                minBean.update_time = System.currentTimeMillis()
                DBHelperFactory.getUserFaceInfoTable().insertOrUpdate(minBean)

            }
        }
        owner.needAngleControl.set(false)

    }
}
