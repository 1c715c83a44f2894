package com.talvetra.camerax.log

/**
 * Log tag of the application's lifecycle.
 */
object AppLogTag {
    fun tag() = "CameraX-App"
}
