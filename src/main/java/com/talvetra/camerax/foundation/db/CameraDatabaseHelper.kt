/*
 * Keeps a local SQLite database whose tables are built from annotated model classes. createTable
 * reads each class's DBColumn fields by reflection to write the CREATE statement. On a version
 * change, onUpgrade migrates inside one transaction: very old databases are wiped and rebuilt, and
 * newer ones rebuild each table through a temporary copy. getDataFromTable turns rows into string
 * maps, and moveData or copyTableData write them back. The listener is told once an upgrade
 * finishes, but not after a first-time onCreate.
 */
package com.talvetra.camerax.foundation.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import com.talvetra.camerax.CameraXConstants
import com.talvetra.camerax.gui.db.DokiFaceBean
import com.talvetra.camerax.gui.db.FaceConfigBean
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.db.UserBean
import com.talvetra.camerax.gui.db.UserFaceInfoBean
import com.talvetra.foundation.db.DBColumn
import com.talvetra.foundation.db.DBTable
import com.talvetra.foundation.db.DBType
import com.talvetra.mdlog.MDLog
import java.lang.reflect.Field
import java.util.UUID

class CameraDatabaseHelper(context: Context,listener: IDataBaseUpdateCompleteListener): SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {


    /**
     * Shared scratch array that both createTable and moveData overwrite with the class they are
     * working on. Each caller reassigns it before reading it.
     */
    private var fields: Array<out Field>? = null
    private var listener: IDataBaseUpdateCompleteListener? = null

    companion object {

        private const val DB_NAME = "camerax"

        private const val DB_VERSION = 22
    }

    init {
        this.listener = listener
    }

    override fun onCreate(db: SQLiteDatabase?) {
        createTables(db)
    }


    /**
     * onCreate and the version-10 rebuild both use this list of five model classes, so a new table
     * class must be added here, in dropTables and in upgradeTables.
     */
    private fun createTables(db: SQLiteDatabase?) {
        createTable(db, UserFaceInfoBean::class.java)
        createTable(db, UserBean::class.java)
        createTable(db, FaceConfigBean::class.java)
        createTable(db, PhonePhotoBean::class.java)
        createTable(db, DokiFaceBean::class.java)
    }

    private fun dropTables(db: SQLiteDatabase?) {
        dropTable(db, UserFaceInfoBean::class.java)
        dropTable(db, UserBean::class.java)
        dropTable(db, FaceConfigBean::class.java)
        dropTable(db, PhonePhotoBean::class.java)
        dropTable(db, DokiFaceBean::class.java)
    }


    /**
     * Uses the same name rule as getTableName, but an empty result is passed to SQL instead of
     * throwing.
     */
    private fun dropTable(db: SQLiteDatabase?, c: Class<*>) {
        val table = c.getAnnotation(DBTable::class.java)
        var tableName = if (table == null) {
            c.simpleName
        } else {
            when {
                TextUtils.isEmpty(table.tableName) -> c.simpleName
                else -> table.tableName
            }
        }

        val tableCreateSql = String.format("drop Table if exists %s", tableName)
        MDLog.i(CameraXConstants.getTag(), "tableCreateSql === $tableCreateSql")
        db?.execSQL(tableCreateSql)
    }

    /**
     * Only fields carrying DBColumn become columns, and the name "auto" means "use the field
     * name". The table needs at least one such field: with none the builder is empty, the delete
     * range starts at -2, and StringBuilder.delete throws.
     */
    private fun createTable(db: SQLiteDatabase?, c: Class<*>) {

        val s = StringBuilder()
        val tableName = getTableName(c)

        fields = c.getDeclaredFields()

        (fields as Array<out Field>).forEach {
            val field = it
            val columnAnnotation = field.getAnnotation(DBColumn::class.java)
            if (columnAnnotation != null) {
                val dbColumnName = if ("auto" == columnAnnotation.name) field.name else columnAnnotation.name
                // join puts the separator before each non-empty part, so every column text starts
                // with a space. For example, a primary, nullable field id gives " id <type>
                // PRIMARY KEY", and the two empty flags add nothing.
                val dbColumn = join(arrayOf(dbColumnName, columnAnnotation.type.value, if (columnAnnotation.primary) "PRIMARY KEY" else "", if (columnAnnotation.notNull) "not null" else ""), " ")
                s.append(dbColumn).append(",\n")
            }
        }

        // 去掉最后一列后的 ",\n"
        s.delete(s.length - 2, s.length)
        var columnNames = s.toString()

        // A table without a declared primary key gets an autoincrement _id column. That column is
        // not an annotated field, so migrated rows receive new _id values.
        val extra = if (!columnNames.contains("PRIMARY KEY")) " _id INTEGER primary key autoincrement, " else ""
        val tableCreateSql = String.format("create Table if not exists  %s (\n%s\n)", tableName, extra + columnNames)

        MDLog.i(CameraXConstants.getTag(), "tableCreateSql === $tableCreateSql")
        db?.execSQL(tableCreateSql)

    }


    private fun join(elements: Array<String>, separator: String): String {
        val s = StringBuilder()
        elements.forEach {
            val element = it
            if (!TextUtils.isEmpty(element)) s.append(separator)
            s.append(element)
        }
        return s.toString()
    }


    /**
     * Because the listener is called only here, it fires on upgrades and never after a first-time
     * onCreate.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.beginTransaction()
        upgradeTables(db, oldVersion, newVersion)
        db?.setTransactionSuccessful()
        db?.endTransaction()

        if (listener != null) {
            listener?.onUpdateComplete()
        }
    }


    /**
     * Example: going from 9 to 22 hits the oldVersion <= 10 branch, and all five tables come back
     * empty. Going from 15 to 22 keeps rows by migrating each table in turn.
     */
    private fun upgradeTables(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

//        当前版本小于等于老版本,不升级
        if (newVersion <= oldVersion) return

        //        当前版本小于等于10的都为老版本，直接删除，重建
        if (oldVersion <= 10) {
            dropTables(db)
            createTables(db)
            return
        }

        //        UserFaceInfoBean表不存在时新建，并从UserBean表拷贝数据
        if (!isTableExist(getTableName(UserFaceInfoBean::class.java), db)) {
            createTable(db, UserFaceInfoBean::class.java)
            copyTableData(db, UserBean::class.java, UserFaceInfoBean::class.java)
        } else {
            upgradeTable(db, UserFaceInfoBean::class.java)
        }

        //        phonePhotoBean表已存在的话直接执行更新

        if (!isTableExist(getTableName(PhonePhotoBean::class.java), db)) {
            createTable(db, PhonePhotoBean::class.java)
        } else {
            upgradeTable(db, PhonePhotoBean::class.java)
        }


        if (!isTableExist(getTableName(DokiFaceBean::class.java), db)) {
            createTable(db, DokiFaceBean::class.java)
        } else {
            upgradeTable(db, DokiFaceBean::class.java)
        }


        // These two tables are assumed to exist already, since upgradeTable copies them into a
        // temp table without checking first.
        upgradeTable(db, UserBean::class.java)
        upgradeTable(db, FaceConfigBean::class.java)
    }

    /**
     * 拷贝表数据的功能

     * @param db 数据库操作类
     * *
     * @param c1 原始数据的表
     * *
     * @param c2 目标数据的表
     */
    private fun copyTableData(db: SQLiteDatabase?, c1: Class<*>, c2: Class<*>) {

        // Unlike moveData, this copy fills absent columns with an empty string. It gives no
        // numeric "0" default and no UUID for primary or not-null columns.
        var mapList = getDataFromTable(getTableName(c1), db)

        var tableName = getTableName(c2)
        var fields = c2.declaredFields
        if (fields == null) return

        //        拷贝数据
        mapList.forEach {

            val map = it

            val values = ContentValues()
            for (field in fields!!) {
                val column = field.getAnnotation(DBColumn::class.java) ?: continue
                val key = if ("auto" == column.name) field.getName() else column.name
                if (map.containsKey(key)) {
                    val value = map[key] ?: ""
                    values.put(key, value)
                } else {
                    values.put(key, "")
                }
            }

            //            拷贝数据
            db?.insert(tableName, null, values)
        }

    }

    /**
     * 以新数据库表为基础，移植旧表信息到新表

     * @param db 数据库操作类
     * *
     * @param c  表信息
     */
    private fun upgradeTable(db: SQLiteDatabase?, c: Class<*>) {
        // Steps run in this order so that no rows are lost. The data goes into <name>_temp before
        // the drop, and the table is then recreated from the current annotations. Rows move back,
        // and only columns that are still declared survive.
        if (db == null) {

            throw RuntimeException("db must not be null")
        }

        //        原表
        val tableName = getTableName(c)
        //        临时表的名字
        val nameTemp = tableName + "_temp"
        // CREATE TABLE AS SELECT copies the columns and rows but not the constraints, which is
        // enough for a staging copy that is read once and dropped.
        val tempInsertSql = String.format("create Table if not exists %s as select * from %s", nameTemp, tableName)
        db!!.execSQL(tempInsertSql)

        db!!.execSQL(String.format("drop Table if exists %s", tableName))
        //        创建新表
        createTable(db, c)

        //        从临时表中移动数据到新表中
        moveData(c, getDataFromTable(nameTemp, db), db)

        //        删除临时表
        db!!.execSQL(String.format("drop Table if exists %s", nameTemp))
    }

    private fun isTableExist(tableName: String?, db: SQLiteDatabase?): Boolean {
        var result = false
        if (TextUtils.isEmpty(tableName) || db == null) return false
        // A table counts as present if sqlite_master has any entry with that name.
        val cursor = db!!.rawQuery("select * from sqlite_master where name = ?", arrayOf(tableName))
        if (cursor != null && cursor!!.moveToFirst()) result = true
        if (cursor != null && !cursor!!.isClosed) cursor!!.close()
        return result
    }

    private fun getTableName(c: Class<*>): String {
        val table = c.getAnnotation(DBTable::class.java)
        val tableName: String
        // The DBTable name wins when it is non-empty. Otherwise the class's simple name is used.
        tableName = if (table == null) c.simpleName else if (TextUtils.isEmpty(table.tableName)) c.simpleName else table.tableName
        if (TextUtils.isEmpty(tableName)) throw RuntimeException("table name must not be empty")
        return tableName
    }

    /**
     * 获取旧的表数据

     * @param table 旧表名称
     * *
     * @return 返回旧表的数据
     * *
     * @throws RuntimeException 当表名为空时抛出异常，当db为空时抛异常
     */
    private fun getDataFromTable(table: String, db: SQLiteDatabase?): List<MutableMap<String, String>> {


        if (TextUtils.isEmpty(table)) throw RuntimeException("table name must not be empty")
        if (db == null) throw RuntimeException("db must not be null")

        val titles: Array<String>?

        val mapList = ArrayList<MutableMap<String, String>>()

        // Reads every column of every row. Each row becomes an insertion-ordered map from column
        // name to string, and a SQL NULL turns into "".
        val cursor = db!!.query(table, null, null, null, null, null, null, null)

        if (cursor != null) {
            titles = cursor!!.columnNames
            val count = cursor!!.count
            for (i in 0..count - 1) {
                cursor!!.moveToNext()
                val map = linkedMapOf<String, String>()
                titles!!.forEach{
                    val title = it
                    // A column named json is left out of every map, so moveData treats it as
                    // absent and gives it its type default.
                    if (TextUtils.equals(title, "json")) {
                        return@forEach  // continue
                    }
                    val value = cursor!!.getString(cursor!!.getColumnIndex(title)) ?: ""
                    map.put(title, value)
                }

                mapList.add(map)
            }

            if (cursor != null && !cursor!!.isClosed) cursor!!.close()
        }
        return mapList
    }

    /**
     * 移动旧表到新表的功能

     * @param c   新表的class
     * *
     * @param mapList 旧表的数据map
     * *
     * @param db  db操作类
     */
    private fun moveData(c: Class<*>, mapList: List<MutableMap<String, String>>?, db: SQLiteDatabase?) {
        if (db == null) throw RuntimeException("db must not be null")
        val tableName = getTableName(c)
        val values = ContentValues()

        // The column list comes from the new class definition, so a field added since the last
        // version is filled with a default.
        fields = c.getDeclaredFields()

        mapList!!.forEach {
            val map = it

            // One ContentValues is reused for every row, so clear() stops columns of the previous
            // row from leaking into the next insert.
            values.clear()
            (fields as Array<out Field>).forEach {
                val field = it
                val column = field.getAnnotation(DBColumn::class.java) ?: return@forEach  // continue
                val key = if ("auto" == column.name) field.getName() else column.name
                val type = column.type
                var value = if (map.containsKey(key)) map[key] ?: "" else ""
                // Fallback chain for a missing or empty value: first the type default, then a
                // random UUID if the column is primary or not-null. Example: a new numeric field
                // becomes "0", while a new not-null TEXT field gets a UUID.
                if (TextUtils.isEmpty(value)) value = configDbColumnType(type)

                if (TextUtils.isEmpty(value) && (column.primary || column.notNull)) {
                    value = UUID.randomUUID().toString()
                }
                values.put(key, value)
            }
            db!!.insert(tableName, null, values)

        }
    }

    /**
     * Text-like types (TEXT, JSON, VARCHAR_50) default to an empty string, so moveData can still
     * give them a UUID. Every other type defaults to "0", which is never empty.
     */
    private fun configDbColumnType(type: DBType): String {

        return when (type) {
            DBType.TEXT, DBType.JSON,DBType.VARCHAR_50 -> "";
            else -> {
                "0"
            }

        }
    }
}
