package com.talvetra.camerax.foundation.asserts

/**
 * Outcome of a VersionCheckerTask: updated when a newer version cleared the cached resources.
 */
class VersionCheckerResult {
    var updated = false
    var finished = false

    /**
     * True once a newer version was found; it is read while the check still runs.
     */
    fun isSuccess(): Boolean = updated
}
