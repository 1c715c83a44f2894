package com.talvetra.camerax.foundation.setup

import android.content.Context
import com.talvetra.camerax.foundation.db.AtomicMapManager
import com.talvetra.camerax.foundation.db.DBHelperFactory

/**
 * Opens the 'camerax' database at start-up, so its tables are created or upgraded before any
 * screen or service reads them.
 */
object DbInitializer {

    @JvmStatic
    fun init(context: Context) {
        AtomicMapManager.getInstance()
        // Loading the enum builds one helper per table.
        DBHelperFactory.values()
    }
}
