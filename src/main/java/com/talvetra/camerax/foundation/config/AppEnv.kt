package com.talvetra.camerax.foundation.config

import android.content.Context
import android.content.pm.ApplicationInfo
import com.talvetra.baseutil.BaseUtil

/**
 * First step of the start-up: the application context is made available to AppContextHolder, the
 * preferences and the database before the other managers start, and the build type is noted.
 */
object AppEnv {
    /** True when the installed package is a debuggable build. */
    @JvmStatic
    var debuggable = false
        private set

    @JvmStatic
    fun setup(context: Context) {
        BaseUtil.init(context)
        debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
