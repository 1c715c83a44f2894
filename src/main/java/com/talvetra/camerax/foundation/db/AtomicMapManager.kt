package com.talvetra.camerax.foundation.db

import android.database.sqlite.SQLiteDatabase
import com.talvetra.foundation.util.AppContextHolder

/**
 * MapDatabase 相关数据管理类
 *
 */
class AtomicMapManager private constructor() : IDataBaseUpdateCompleteListener {

    companion object {
        /**
         * 单例
         */
        private var INSTANCE: AtomicMapManager? = null

        /**
         * get an AtomicMapManager instance
         */
        fun getInstance(): AtomicMapManager {
            if (INSTANCE == null) {
                synchronized(AtomicMapManager::class) {
                    if (INSTANCE == null) {
                        INSTANCE = AtomicMapManager()
                    }
                }
            }
            return INSTANCE!!
        }
    }

    /**
     * SQLiteOpenHelper
     */
    private var mSqlHelper: CameraDatabaseHelper? = null

    /**
     * 数据库连接管理类
     */
    private var mManager: AtomicManager? = null

    init {
        val context = AppContextHolder.getContext()
        // This object is passed as the listener, so onUpdateComplete can swap in a new helper.
        mSqlHelper = CameraDatabaseHelper(context, this)
        // If AtomicManager already exists, this helper is ignored and the earlier helper stays in
        // use.
        mManager = AtomicManager.getInstance(mSqlHelper!!)
    }

    /**
     * return an open SQLiteDatabase to be used for writing
     */
    val writableDatabase: SQLiteDatabase?
        @Synchronized get() = mManager!!.getWritableDatabase()

    /**
     * return an open SQLiteDatabase to be used for reading
     */
    val readableDatabase: SQLiteDatabase?
        @Synchronized get() = mManager!!.getReadableDatabase()

    /**
     * close the database connection
     */
    @Synchronized
    fun closeDatabase() {
        mManager!!.closeDatabase()
    }

    /**
     * create a new helper and hand it to the manager
     */
    @Synchronized
    fun resetHelper() {
        val context = AppContextHolder.getContext()
        mSqlHelper = CameraDatabaseHelper(context, this)
        // mManager still refers to the earlier object, which keeps its open count but opens later
        // handles through this new helper.
        mManager!!.resetHelper(mSqlHelper!!)
    }

    /**
     * 当更新操作完成后的处理方法
     */
    override fun onUpdateComplete() {
        resetHelper()
    }
}
