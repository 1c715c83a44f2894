package com.talvetra.camerax.foundation.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.atomic.AtomicInteger

/**
 * 数据库管理类
 *
 */
class AtomicManager {

    companion object {
        /**
         * 单例
         */
        private var INSTANCE: AtomicManager? = null
        /**
         * Kept in the companion, so every AtomicManager object opens through the most recently set
         * helper.
         */
        private var mDatabaseHelper: SQLiteOpenHelper? = null

        /**
         * get an AtomicManager instance
         */
        fun getInstance(helper: SQLiteOpenHelper): AtomicManager {
            if (INSTANCE == null) {
                synchronized(AtomicManager::class) {
                    if (INSTANCE == null) {
                        initializeInstance(helper)
                    }
                }
            }
            // Only the first call uses the helper argument; later calls ignore it.
            return INSTANCE!!
        }

        private fun initializeInstance(helper: SQLiteOpenHelper) {
            INSTANCE = AtomicManager()
            mDatabaseHelper = helper
        }
    }

    /**
     * db
     */
    private var mDataBase: SQLiteDatabase? = null

    /**
     * number of active connections
     */
    private var mOpenCounter = AtomicInteger()

    /**
     * return an open SQLiteDatabase to be used for writing
     */
    @Synchronized
    fun getWritableDatabase() : SQLiteDatabase? {
        // Reads and writes share one count, so the first caller decides whether the kept handle is
        // writable or readable.
        if(mOpenCounter.incrementAndGet() == 1) {
            mDataBase = mDatabaseHelper?.writableDatabase
        }
        return mDataBase
    }

    /**
     * return an open SQLiteDatabase to be used for reading
     */
    @Synchronized
    fun getReadableDatabase() : SQLiteDatabase? {
        if(mOpenCounter.incrementAndGet() == 1) {
            mDataBase = mDatabaseHelper?.readableDatabase
        }
        return mDataBase
    }

    /**
     * close the database connection
     */
    @Synchronized
    fun closeDatabase() {
        // The handle is closed only when the last open is released.
        if(mOpenCounter.decrementAndGet() == 0) {
            mDataBase?.close()
        }
    }

    /**
     * replace the shared instance and the helper it opens databases with
     */
    @Synchronized
    fun resetHelper(helper: SQLiteOpenHelper) {
        // Later getInstance calls return a new object with a zero count, while this object keeps
        // its count and handle.
        initializeInstance(helper)
    }
}
