/*
 * Clears the preference stored under AppConfig.userKey(), but only when the version checker
 * reports success; otherwise it does nothing.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.asserts.VersionCheckerTask
import com.talvetra.foundation.preference.UserPreference

class ConditionalStartTask(val manager: VersionCheckerTask) : Runnable {
    override fun run() {
        if (manager.checkerResult.isSuccess()) {
            UserPreference.remove(AppConfig.userKey())
        }
    }
}
