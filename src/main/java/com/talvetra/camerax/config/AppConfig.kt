package com.talvetra.camerax.config

import android.text.TextUtils
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.config.AppEnv
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.gui.beauty.BeautyStyleMapper
import com.talvetra.foundation.preference.UserPreference

/**
 * App-wide settings: the preference keys of every screen and job, the face-matching thresholds and
 * the EXIF marks of the app's own photos. A setting read and written under several names keeps one
 * key, so all of them reach the same stored value.
 */
class AppConfig private constructor() {

    val metaDataMake: String
        get() = Companion.metaDataMake

    fun isSupportAutoSave(): Boolean = Companion.isSupportAutoSave

    /**
     * The Weibo id the server names in its public settings; tracking sends it as capture_id and
     * the settings screen opens its profile (StateManager.Global.captureId is this value).
     */
    var weiboId: String = ""

    object Holder {
        val instance: AppConfig by lazy { AppConfig() }
    }

    companion object {

        /** Debug build: verbose logs, console output and the debug tools. Known after AppEnv.setup. */
        val DEBUG: Boolean
            get() = AppEnv.debuggable

        val instance: AppConfig
            get() = Holder.instance

        // EXIF Make / Software written into the app's photos; LoadMetaDataService marks a photo
        // as the app's own when its Make matches.
        const val metaDataMake = "CameraX"
        const val metaDataSoftware = "CameraX Android"

        /** A face feature at least this similar to a stored one is the same person. */
        const val similarThreshold = 0.6f

        /** At most this many head poses are kept per user. */
        const val angleStrict = 5

        /** Filter changes apply at once; the photo is saved from the preview screen. */
        const val isSupportAutoSave = true
        const val supportAutoSave = isSupportAutoSave

        // shooting settings: one key per setting, whatever name the screen uses
        const val KEY_TIME_SHOOTING = "key_time_shooting"
        const val keyTimeShooting = KEY_TIME_SHOOTING
        const val timeShootingKey = KEY_TIME_SHOOTING
        const val KEY_TOUCH_SHOOTING = "key_touch_shooting"
        const val keyTouchShooting = KEY_TOUCH_SHOOTING
        const val touchShootingKey = KEY_TOUCH_SHOOTING
        const val KEY_CAMERA_PREVIEW = "key_camera_preview"
        const val keyCameraPreview = KEY_CAMERA_PREVIEW
        const val cameraPreviewKey = KEY_CAMERA_PREVIEW
        const val scaleScreenKey = "key_scale_screen"
        const val keyUseMerge = "key_use_merge"
        const val loginFragmentKey = "key_login_fragment"
        const val currentSelectGuideKey = "key_current_select_guide"
        const val faceDetectTimeOutKey = "key_face_detect_time_out"
        fun getSkipCameraKey() = "key_skip_camera"

        // first-run guides
        const val KEY_GUIDE_FINE_TUNING = "key_guide_fine_tuning"
        const val KEY_GUIDE_CUSTOM_STYLE = "key_guide_custom_style"
        const val SP_LAST_CLICK_DOKI_TIP = "sp_last_click_doki_tip"

        fun keyFirstFaceRecognition() = "key_first_face_recognition"
        fun keyFirstPermission() = "key_first_permission"
        fun keyGuildAlbum() = "key_guild_album"
        fun keyGuildEffect() = "key_guild_effect"
        fun keyGuildFilter() = "key_guild_filter"
        fun getFirstLaunchKey() = "key_first_launch"
        fun getFirstFaceGuideKey() = "key_first_face_guide"
        fun getGuideShownKey() = "key_guide_shown"
        // the first-start permission dialog shows while this flag is set (HomeActivity.checkVersion)
        fun getShowDialogKey() = keyFirstPermission()
        fun getMicroDialogClosedKey() = "key_micro_dialog_closed"

        // settings screen: the switch row
        fun getSwitchButtonKey() = "key_setting_switch"
        fun getSettingSwitchKey() = getSwitchButtonKey()

        // effects: the effect in use (its id names its pack folder), its pack version and its
        // detail, one key per value
        const val keyEffectType = "key_effect_type"
        const val effectTypeKey = keyEffectType
        const val keyEffectPath = "key_effect_path"
        const val effectPathKey = keyEffectPath
        const val keyEffectDetail = "key_effect_detail"
        const val effectDetailPathKey = keyEffectDetail
        const val LAST_EFFECT_DETAIL = keyEffectDetail
        const val lastEffectName = keyEffectType
        const val LAST_EFFECT_ID = lastEffectName
        const val lastEffectVersion = "key_last_effect_version"
        const val LAST_EFFECT_VERSION = lastEffectVersion
        const val blowAwayNameKey = lastEffectName
        const val blowAwayVersionKey = lastEffectVersion
        fun currentEffectNameKey() = lastEffectName
        fun currentEffectVersionKey() = lastEffectVersion

        // filters and styles
        const val FILTER_IDS_KEY = "key_filter_ids"
        const val autoSelectKey = "key_auto_select"
        const val autoSelectIndexKey = "key_auto_select_index"
        const val styleIdTag = "key_style_id"
        const val styleVersionTag = "key_style_version"
        fun filterListKey() = resourceCacheKey()
        fun skinLevelKey() = "key_skin_level"

        // media and recording
        const val primaryMediaPrefKey = "key_primary_media"
        const val secondaryMediaPrefKey = "key_secondary_media"
        fun saveRecordKey() = "key_save_record"
        fun getPreferenceKey() = "key_camera_preference"
        fun framebufferFetchKey() = "key_framebuffer_fetch"
        fun faceDetectKey() = "key_face_detect"
        fun faceCollectKey() = loginFragmentKey
        fun userKey() = "key_user"
        fun getAbTestKey() = "key_ab_test"

        /** Debug screen switch for the new beauty pipeline. */
        fun getNewBeauty() = "key_new_beauty"

        // resource lists: the filter list fetched by CopyAssetsToApp and the first resource
        fun resourceCacheKey() = "key_resource_cache"
        fun resourceIdKey() = "key_resource_id"
        fun resourceVersionKey() = "key_resource_version"
        fun resourceDataKey() = "key_resource_data"

        // cached /resource/list/get answers, one per resource type
        fun getStyleCacheKey() = "key_cache_style"
        fun getFilterCacheKey() = "key_cache_filter"
        fun getMakeupCacheKey() = "key_cache_makeup"
        fun getBeautyFaceCacheKey() = "key_cache_beauty_face"
        fun getSpecialEffectsCacheKey() = "key_cache_special_effects"

        /** The stable style id of a style tab (BeautyStyleMapper). */
        fun getStyleIdByType(type: Int) = BeautyStyleMapper.getStyleId(type)

        fun getStyleNameByType(type: Int) = getStyleNameById(getStyleIdByType(type))

        /**
         * The style's name from the cached style list, or "" when the list lacks it.
         */
        fun getStyleNameById(styleId: String?): String {
            val cache = UserPreference.getString(getStyleCacheKey(), "")
            if (TextUtils.isEmpty(cache) || TextUtils.isEmpty(styleId)) return ""
            val bean = JsonUtils.fromJson<ResourceGetBean>(cache, ResourceGetBean::class.java) ?: return ""
            return bean.data?.list?.firstOrNull { it.id == styleId }?.name ?: ""
        }
    }
}
