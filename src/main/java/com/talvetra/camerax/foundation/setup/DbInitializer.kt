package com.talvetra.camerax.foundation.setup

import android.content.Context
import com.talvetra.camerax.foundation.db.AtomicMapManager

/** Opens the app database at start-up, so its tables are created or upgraded before first use. */
object DbInitializer {
    @JvmStatic
    fun init(context: Context) {
        AtomicMapManager.getInstance().getWritableDatabase()
        AtomicMapManager.getInstance().closeDatabase()
    }
}
