package com.talvetra.camerax.foundation.config

/** Build-level switches of the application. */
object AppConfig {
    /** Debug build: verbose logs, console output and the debug tools. Known after AppEnv.setup. */
    val DEBUG: Boolean
        get() = AppEnv.debuggable
}
