package com.talvetra.camerax.foundation.config

import android.content.Context
import com.talvetra.baseutil.BaseUtil

/**
 * First step of the start-up: the application context is made available to AppContextHolder, the
 * preferences and the database before the other managers start.
 */
object AppEnv {

    @JvmStatic
    fun setup(context: Context) {
        BaseUtil.init(context)
    }
}
