package com.talvetra.camerax.log

/** Log tag of the application's own life-cycle messages. */
object AppLogTag {
    @JvmStatic
    fun tag() = "CameraX-App"
}
