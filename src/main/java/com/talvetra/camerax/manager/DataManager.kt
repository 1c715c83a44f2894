package com.talvetra.camerax.manager

import com.talvetra.camerax.foundation.account.User
import com.talvetra.camerax.foundation.db.AtomicMapManager
import com.talvetra.foundation.preference.UserPreference

/**
 * Holds the app's data for its lifetime: the account the preferences belong to and the database
 * connection, which init opens and stop releases.
 */
class DataManager private constructor() {

    private var opened = false

    fun init() {
        UserPreference.setAccount(User.getInstance())
        if (!opened) {
            AtomicMapManager.getInstance().writableDatabase
            opened = true
        }
    }

    fun stop() {
        if (opened) {
            AtomicMapManager.getInstance().closeDatabase()
            opened = false
        }
    }

    companion object {
        private val INSTANCE by lazy { DataManager() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
