package com.talvetra.camerax.foundation.config

import android.content.Context
import android.content.pm.ApplicationInfo

/** What the application learns about its build when it starts. */
object AppEnv {
    /** True when the installed package is a debuggable build. */
    @JvmStatic
    var debuggable = false
        private set

    @JvmStatic
    fun setup(context: Context) {
        debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
