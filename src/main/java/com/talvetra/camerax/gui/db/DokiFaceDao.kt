package com.talvetra.camerax.gui.db

import com.talvetra.camerax.foundation.db.DBHelperFactory

/**
 * Saved-face access for the tabbed album: every face, newest edit first, and delete by row id.
 */
class DokiFaceDao private constructor() {

    fun queryAll(): MutableList<DokiFaceBean> = DBHelperFactory.getDokiFaceTable().getAllFaces().toMutableList()

    /** True when a row was deleted. */
    fun deleteById(resid: Int): Boolean =
            DBHelperFactory.getDokiFaceTable().deleteByFilter("resid=?", arrayOf(resid.toString())) > 0

    companion object {
        private val instance = DokiFaceDao()

        @JvmStatic
        fun getInstance(): DokiFaceDao = instance
    }
}
