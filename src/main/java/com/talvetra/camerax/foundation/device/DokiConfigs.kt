package com.talvetra.camerax.foundation.device

import java.io.File

object DokiConfigs {
    /** Where the app keeps its config files (StoragePaths.getConfigDir). */
    @JvmStatic
    fun getConfigHome(): File = StoragePaths.getConfigDir()
}
