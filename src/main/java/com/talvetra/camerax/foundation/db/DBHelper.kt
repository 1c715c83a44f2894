/*
 * Maps objects of one model class to rows of one SQLite table, using the @DBColumn annotations on
 * the class's own fields, read through reflection. The constructor caches those fields and their
 * annotations in columnHashMap. Every write turns an instance into ContentValues through
 * getColumnPair, while reads build a flat JSON object from the cursor's columns and let GsonHelper
 * rebuild the instance. The table name comes from @DBTable or falls back to the class's simple
 * name. Each public operation gets a database from the shared AtomicMapManager and calls
 * closeDatabase in a finally block; most writers and findByCondition hold the instance lock.
 */
package com.talvetra.camerax.foundation.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.talvetra.camerax.foundation.device.JsonMapUtils
import com.talvetra.foundation.api.base.GsonHelper
import com.talvetra.foundation.db.DBColumn
import com.talvetra.foundation.db.DBTable
import com.talvetra.foundation.db.DBType
import java.lang.reflect.Field
import java.util.Date

/**
 * T is the model type whose annotated fields become columns; subclasses also get getPrimaryColumn
 * and tableName.
 */
open class DBHelper<T>(clazz: Class<T>) {

    private var clazz: Class<T>? = clazz

    /**
     * Reusable buffer that findByCondition clears and refills for each row while it holds the
     * instance lock.
     */
    var sb = StringBuffer()
    private var fields: Array<Field>? = null

    protected val JSON_COLUMN = "json"

    /**
     * Field name to its DBColumn annotation, or null for fields without one; the null entries stay
     * in the map, so readers and writers must skip them.
     */
    private var columnHashMap: HashMap<String, DBColumn?>? = HashMap()

    private var databaseManager: AtomicMapManager?

    init {
        databaseManager = AtomicMapManager.getInstance()
        // Opens and at once closes a readable database, once per helper, before any query is made.
        checkUpdate()
        initReflectCache()
    }

    private fun checkUpdate() {
        databaseManager!!.readableDatabase
        databaseManager!!.closeDatabase()
    }

    /**
     * declaredFields holds only the fields declared on clazz itself, so fields inherited from a
     * superclass are never mapped.
     */
    private fun initReflectCache() {
        if (fields == null) {
            fields = clazz?.declaredFields
        }
        for (field in fields!!) {
            var column = field.getAnnotation(DBColumn::class.java)
            columnHashMap!![field.name] = column
        }
    }

    fun getReadableDatabase(): SQLiteDatabase? {
        return databaseManager!!.writableDatabase
    }

    fun getWritableDatabase(): SQLiteDatabase? {
        return databaseManager!!.readableDatabase
    }

    fun closeDatabase() {
        databaseManager!!.closeDatabase()
    }

    /**
     * The caller supplies and keeps the database here; unlike the other methods, this one never
     * calls closeDatabase.
     */
    fun executeUpdate(database: SQLiteDatabase, values: ContentValues, whereCase: String, whereArgs: Array<String>): Int {
        return database.update(tableName(), values, whereCase, whereArgs)
    }

    /**
     * replace() is SQLite INSERT OR REPLACE: a row that clashes on a unique or primary key is
     * deleted and the new one inserted; the result is the new row id, or -1 on error.
     */
    fun updateById(instance: T): Long {
        // Locks on this helper; the lock is reentrant, so insertOrUpdate can call this method
        // while it already holds it.
        synchronized(this) {
            var values = getColumnPair(instance)
            val database = databaseManager!!.writableDatabase
            try {
                return database!!.replace(tableName(), null, values)
            } finally {
                databaseManager!!.closeDatabase()
            }
        }
    }

    fun replace(instance: T) {
        synchronized(this) {
            val values = getColumnPair(instance)
            val database = databaseManager!!.writableDatabase
            try {
                database!!.replace(tableName(), null, values)
            } finally {
                databaseManager!!.closeDatabase()
            }
        }
    }

    fun replace(list: List<T>) {
        // An empty list returns before any database is opened.
        if (list.size == 0) {
            return
        }
        synchronized(this) {
            val database = databaseManager!!.writableDatabase
            try {
                // One transaction for the whole list, so the rows are committed together.
                database!!.beginTransaction()
                // map builds every ContentValues before the first write, so an unsupported column
                // type throws before any row is written.
                list.map {
                    return@map getColumnPair(it)
                }.forEach {
                    database.replace(tableName(), null, it)
                }
                database.setTransactionSuccessful()
                // endTransaction after setTransactionSuccessful commits the batch.
                database.endTransaction()

            } finally {
                databaseManager!!.closeDatabase()
            }
        }
    }

    /**
     * 批量插入
     *
     * @param list 要插入的数据
     */
    fun inserts(list: List<T>) {
        // An empty list returns before any database is opened.
        if (list.size == 0) {
            return
        }
        synchronized(this) {
            val database = databaseManager!!.writableDatabase
            try {
                database!!.beginTransaction()
                list.map {
                    return@map getColumnPair(it)
                }.forEach {
                    // insert returns -1 for a row that fails, for example on a duplicate key; that
                    // result is ignored and the loop goes on with the next row.
                    database.insert(tableName(), null, it)
                }

                database.setTransactionSuccessful()
                database.endTransaction()

            } finally {
                databaseManager!!.closeDatabase()
            }
        }
    }

    fun insert(instance: T) {
        synchronized(this) {
            val values = getColumnPair(instance)
            val database = databaseManager!!.writableDatabase
            try {
                try {
                    // Exceptions are only printed, so a failed insert looks the same to the caller
                    // as a successful one.
                    database!!.insert(tableName(), null, values)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } finally {
                databaseManager!!.closeDatabase()
            }
        }
    }

    /**
     * Description: 如果字段有冲突，则删除原来的，再插入。慎用此方法
     */
    fun insertOrUpdate(instance: T) {
        synchronized(this) {
            val values = getColumnPair(instance)
            val database = databaseManager!!.writableDatabase
            try {
                try {
                    // CONFLICT_IGNORE makes the insert return -1 when the row clashes with an
                    // existing key. Example: a row with id 5 exists, so the insert is skipped and
                    // updateById replaces row 5.
                    val result = database!!.insertWithOnConflict(tableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE)
                    if (result != -1L) {
                        return
                    }
                    updateById(instance)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } finally {
                databaseManager!!.closeDatabase()
            }
        }
    }

    /**
     * 查询，符合条件的含有多少条数据
     */
    fun count(where: String, selectionArgs: Array<String>): Int {
        // When no database is returned, the method still calls closeDatabase and reports 0.
        val db = databaseManager!!.writableDatabase ?: run {
            databaseManager!!.closeDatabase()
            return 0
        }
        var cursor: Cursor? = null
        return try {
            // The count(*) projection yields one row with one column; any exception also gives 0,
            // so 0 means either no match or a failed query.
            cursor = db.query(tableName(), arrayOf("count(*) "), where, selectionArgs, null, null, "", "")
            return if (cursor!!.moveToFirst()) {
                cursor.getInt(0)
            } else 0
        } catch (e: Exception) {
            return 0
        } finally {
            cursor?.close()
            databaseManager!!.closeDatabase()
        }
    }

    fun deleteByFilter(where: String, args: Array<String>): Int {
        val database = databaseManager!!.writableDatabase
        try {
            // Returns the number of rows deleted by the where clause.
            return database!!.delete(tableName(), where, args)
        } finally {
            databaseManager!!.closeDatabase()
        }
    }

    fun deleteAll(): Int {
        val database = databaseManager!!.writableDatabase
        try {
            // A null where clause deletes every row; the result is how many were deleted.
            return database!!.delete(tableName(), null, null)
        } finally {
            databaseManager!!.closeDatabase()
        }
    }

    /**
     * Converts each annotated field into one ContentValues entry, choosing the stored form from
     * the value's class and the column's DBType.
     */
    private fun getColumnPair(instance: T): ContentValues {
        val values = ContentValues()
        if (fields == null) {
            fields = clazz!!.declaredFields
        }
        for (field in fields!!) {
            var column = columnHashMap!![field.name]
            if (column == null) {//表示数据库不存在
                continue
            }
            // The name "auto" means the field name is the column name. Example: field userId with
            // name "auto" gives key "userId", while name "uid" gives key "uid".
            var key = if ("auto" == column.name) field.name else column.name
            try {
                // Needed to read private backing fields.
                field.isAccessible = true
                var value = field.get(instance)
                // Date is checked before the column type, so any Date is stored as epoch
                // milliseconds.
                if (value is Date)
                    values.put(key, value.time)
                else if (column.type == DBType.TEXT)
                    // value is nullable and Kotlin's toString on null gives "null", so a null
                    // field is stored as the text "null".
                    values.put(key, value.toString())
                else if (column.type == DBType.VARCHAR_50)
                    values.put(key, value.toString())
                else if (column.type == DBType.NUMERIC)
                    values.put(key, value.toString())
                else if (column.type == DBType.INTEGER || column.type == DBType.BOOLEAN) {
                    // Int is stored as it is; Boolean becomes 1 or 0; anything else is parsed from
                    // its text. Example: Long 7 becomes "7" and then 7; non-numeric text throws
                    // NumberFormatException, which is not caught here.
                    if (value is Int)
                        values.put(key, value)
                    else if (value is Boolean) {
                        var data = 0
                        if (value) data = 1
                        values.put(key, data)
                    } else
                        values.put(key, value.toString().toInt())
                } else if (column.type == DBType.JSON) {
                    // The value is serialized by GsonHelper, parsed into a map by JsonMapUtils,
                    // and serialized again with a default Gson, so the column holds JSON text.
                    values.put(key, GsonBuilder().create().toJson(JsonMapUtils.parseJsonToMap(GsonHelper.getInstance().toJson(value))))
                } else if (column.type == DBType.LONG || column.type == DBType.DATE)
                    // The cast needs a Long; any other class throws ClassCastException.
                    values.put(key, value as Long)
                else
                    throw RuntimeException("un_support - 在注解中")

            } catch (e: IllegalAccessException) {
                // Only IllegalAccessException is caught; other exceptions reach the caller.
                e.printStackTrace()
            }

        }
        return values
    }

    /**
     * 获取主键字段
     */
    protected fun getPrimaryColumn(): String {
        if (fields != null) {
            fields = clazz!!.declaredFields
        }

        // Returns the key of the first declared field whose annotation has primary set, using the
        // same "auto" rule; when no such field exists, it throws.
        for (field in fields!!) {
            var column = field.getAnnotation(DBColumn::class.java)
            if (column != null && column.primary) {
                var key = if ("auto" == column.name) field.name else column.name
                return key
            }
        }

        throw RuntimeException("没有找到主键，需要model对象添加主键，或者子类实现该方法")
    }

    /**
     * 获取表的名字
     */
    protected fun tableName(): String {
        // Example: class Photo with no @DBTable, or with an empty tableName, maps to table
        // "Photo".
        var table = clazz!!.getAnnotation(DBTable::class.java)
        if (table == null) {
            return clazz!!.simpleName
        }

        return if (TextUtils.isEmpty(table.tableName)) {
            clazz!!.simpleName
        } else table.tableName
    }

    /**
     * @param selection     条件语句
     * @param selectionArgs 条件值
     */
    fun findByCondition(selection: String?, selectionArgs: Array<String>?): List<T> {
        return findByCondition(selection, selectionArgs, null, null)
    }

    /**
     * @param selection     条件语句
     * @param selectionArgs 条件值
     * @param orderBy       排序
     */
    fun findByCondition(selection: String?, selectionArgs: Array<String>?, orderBy: String): List<T> {
        return findByCondition(selection, selectionArgs, orderBy, null)
    }

    /**
     * @param selection     条件语句
     * @param selectionArgs 条件值
     * @param orderBy       排序
     * @param limit         可变的limit参数
     */
    @Synchronized
    fun findByCondition(selection: String?, selectionArgs: Array<String>?, orderBy: String?, limit: String?): List<T> {
        // Each row becomes a flat JSON object with every value quoted as a string, so how numeric
        // or boolean fields come back depends on how GsonHelper converts strings.
        var result = ArrayList<T>()
        // A null readable database throws here, whereas count returns 0 in that case.
        val db = databaseManager!!.readableDatabase!!
        // The null projection selects all columns, but only keys with a DBColumn annotation are
        // read.
        val cursor = db.query(tableName(), null, selection, selectionArgs, null, null, orderBy, limit)
        try {
            var count = cursor.count
            for (i in 0 until count) {
                // The cursor starts before the first row, so count calls to moveToNext visit every
                // row.
                cursor.moveToNext()
                sb.delete(0, sb.length)
                sb.append("{")
                var it = columnHashMap!!.keys.iterator()
                while (it.hasNext()) {
                    var key = it.next()
                    if (columnHashMap!![key] != null) {
                        var value = cursor.getString(cursor.getColumnIndex(key))
                        sb.append("\"").append(key).append("\":")
                                .append("\"").append(value).append("\",")
                    }
                }

                // Removes the trailing comma. Example: {"id":"5","name":"a", becomes
                // {"id":"5","name":"a"} once the brace is added.
                sb.deleteCharAt(sb.length - 1)
                sb.append("}")

                val json = sb.toString()
                val bean = GsonHelper.getInstance().fromJson(json, clazz)
                result.add(bean)

            }

        } finally {
            cursor.close()
            databaseManager!!.closeDatabase()
        }
        return result

    }

    /**
     * @param selection     条件语句
     * @param selectionArgs 条件值
     * @return  目标对象
     */
    fun findOnlyByCondition(
            selection: String?, selectionArgs: Array<String>?): T? {
        // Reads only the first matching row and uses a local StringBuilder, so the shared sb is
        // not touched and no lock is taken.
        val db = databaseManager!!.readableDatabase!!
        val cursor = db.query(tableName(), null, selection, selectionArgs, null, null, null, null)
        try {
            if (cursor.count > 0) {
                cursor.moveToFirst()
                val sb = StringBuilder()
                sb.append("{")

                val it = columnHashMap!!.keys.iterator()
                while (it.hasNext()) {
                    val key = it.next()
                    if (columnHashMap!![key] != null) {

                        val value = cursor.getString(cursor.getColumnIndex(key))

                        sb.append("\"").append(key).append("\":")
                                .append("\"").append(value).append("\",")
                    }
                }
                sb.deleteCharAt(sb.length - 1)
                sb.append("}")


                return GsonHelper.getInstance().fromJson(sb.toString(), clazz)
            }

        } finally {
            cursor.close()
            databaseManager!!.closeDatabase()
        }
        // Reached when no row matched.
        return null

    }

    /**
     * 检测一个表中的某个字段是否存在
     * @param column  目标字段名
     * @return 该字段是否存在
     */
    fun isColumnExist(column: String): Boolean {
        val database = databaseManager!!.readableDatabase
        val table = tableName()
        var exist = false
        // An empty name throws before any query is run.
        if (TextUtils.isEmpty(column)) throw RuntimeException("colum must not be empty")
        if (!isTableExist(table, database)) return false
        // LIKE matches the name anywhere in the table's CREATE statement. Example: "id" also
        // matches a table that only has user_id.
        val args = arrayOf(table, "%$column%")
        val cursor = database!!.rawQuery("select * from sqlite_master where name = ? and sql like ?", args)
        if (cursor != null && cursor.moveToFirst()) exist = true
        cursor?.let {
            if (!it.isClosed)
                it.close()
        }
        return exist
    }

    /**
     * 检测一张表是否存在
     * @param tabName  表名
     * @param db 当前连接
     * @return  true则存在  false则不存在
     */
    fun isTableExist(tabName: String?, db: SQLiteDatabase?): Boolean {
        // A missing name or a null connection counts as no table.
        if (TextUtils.isEmpty(tabName) || db == null) {
            return false
        }
        val args = arrayOf(tabName)
        // Matches any sqlite_master entry with that name, whether it is a table, an index or a
        // view.
        val cursor = db.rawQuery("select * from sqlite_master where name = ?", args)
        var exist = false
        if (cursor != null && cursor.moveToFirst()) exist = true
        cursor?.let {
            if (!it.isClosed)
                it.close()
        }
        return exist
    }
}
