package com.talvetra.camerax.foundation.asserts

/**
 * Outcome of a VersionCheckerTask: updated when a newer version cleared the cached resources.
 */
class VersionCheckerResult {
    var updated = false
    var finished = false

    fun isSuccess(): Boolean = finished && updated
}
