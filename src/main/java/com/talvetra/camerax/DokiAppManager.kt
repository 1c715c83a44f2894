package com.talvetra.camerax

import android.os.Handler

/** Hands out the application's main-thread Handler, which AppManager.onCreate creates. */
class DokiAppManager {
    companion object {
        @JvmStatic
        fun getHandler(): Handler? = AppManager.handler

        @JvmStatic
        fun getMainHandler(): Handler? = AppManager.handler
    }
}
