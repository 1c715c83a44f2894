package com.talvetra.camerax.foundation.device

import com.talvetra.camerax.CameraXConstants
import com.talvetra.mdlog.MDLog

/**
 * Reports an exception that was caught and handled, so it is seen without crashing the app. The
 * callers reach it as instance, getInstance(), factory or getFactory(): all are this one reporter.
 */
object CrashReporter {
    @get:JvmName("instanceOf")
    val instance get() = this
    @get:JvmName("factoryOf")
    val factory get() = this

    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun getFactory() = this

    fun report(e: Throwable) = reportException(e)

    fun reportException(e: Throwable) {
        MDLog.printErrStackTrace(CameraXConstants.logTag, e)
    }
}
