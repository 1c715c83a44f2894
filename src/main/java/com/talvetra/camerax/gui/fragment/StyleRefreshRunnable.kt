/*
 * Reapplies a saved face style to each face in the detect-complete parameters. For every face it
 * reads the stored config by userId, or falls back to the saved preferences. It then resolves
 * style info for that face's age and gender and applies it through changeStyle.
 */
package com.talvetra.camerax.gui.fragment

import android.text.TextUtils
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.db.DBHelperFactory
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.preference.UserPreference

//缓存中取出面部美型风格配置信息
internal object StyleRefreshRunnable : Runnable {
    override fun run() {
        val parms = FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().toList()
        for (fp in parms) {
            val userId = fp.getUserId()
            val styleBean = DBHelperFactory.getFaceConfigTable().getFaceConfigById(userId)
            var styleID: String
            var styleVersion: Int
            // Progress stays 0.5 on the fallback path, since the preferences supply only an id and
            // a version.
            var styleProgress = 0.5f

            //若face config无数据，则取上次变美选中的值
            if (styleBean == null || TextUtils.isEmpty(styleBean.styleId) || styleBean.styleVersion < 0) {
                styleID = UserPreference.getString(AppConfig.styleIdTag, "")
                styleVersion = UserPreference.getInt(AppConfig.styleVersionTag, -1)
            } else {
                styleID = styleBean.styleId
                styleVersion = styleBean.styleVersion
                styleProgress = styleBean.styleProgress
            }
            val styleBean2 = StyleInfoManager.getStyleInfo(styleID, styleVersion, fp.getAge(), fp.getGender())
            // A face whose style info resolves to null keeps its current style.
            if (styleBean2 != null) {
                FilterConfigHelper.getInstance().changeStyle(userId, styleID, styleVersion, styleBean2, styleProgress)
            }
        }
    }
}
