package com.talvetra.camerax.foundation.debug

import android.os.StrictMode

/** Tools that only debug builds switch on: StrictMode reports disk/network use on the main thread and leaks. */
object DebugTools {
    @JvmStatic
    fun init() {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build())
    }
}
