/*
 * Lazily created singleton for media setup; init clears the primary and secondary media preference
 * strings, and release does nothing.
 */
package com.talvetra.camerax.media

import com.talvetra.camerax.config.AppConfig
import com.talvetra.foundation.preference.UserPreference

/**
 * 媒体模块管理类
 */
class MediaManager private constructor() {

    companion object {
        /**
         * Java callers reach this getter as instance(), matching getInstance.
         */
        @get:JvmName("instance")
        val instance by lazy { MediaManager() }

        fun getInstance() = instance
    }


    fun init(){
        UserPreference.setString(AppConfig.primaryMediaPrefKey, "")
        UserPreference.setString(AppConfig.secondaryMediaPrefKey, "")
    }

    fun release(){
    }

}
