/*
 * Cleans the local database in one pass on the IntentService worker thread and then reinitialises
 * the current user. onHandleIntent first removes rows with empty key values and keeps one user row
 * per user ID found in the face config table. It then clears the temporary video directory and
 * drops phone-photo rows whose file is gone. Finally it walks the face-info records: undated ones
 * are stamped with the current time, and ones older than thirty days are deleted. The three table
 * helpers are fetched in onCreate, before any intent is handled.
 */
package com.talvetra.camerax.service

import android.app.IntentService
import android.content.Intent
import android.text.TextUtils
import com.talvetra.camerax.foundation.account.User
import com.talvetra.camerax.foundation.db.DBHelperFactory
import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.camerax.gui.db.UserFaceInfoBean
import com.talvetra.foundation.util.FileUtils

/**
 * desc   : 更新数据库
 */
class UpdateDatabaseService : IntentService("UpdateDatabaseService") {
    private lateinit var userTable: DBHelperFactory.UserInfoHelper
    private lateinit var faceConfigTable: DBHelperFactory.FaceConfigHelper
    private lateinit var userFaceInfoTable: DBHelperFactory.UserFaceInfoHelper

    /**
     * Captured once per run, so every record's age is measured against the same instant.
     */
    private var currentTime: Long = 0
    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000.
     */
    private val clearTimeInterval: Long = 30L * 24 * 60 * 60 * 1000

    override fun onCreate() {
        super.onCreate()
        userTable = DBHelperFactory.getUserTable()
        faceConfigTable = DBHelperFactory.getFaceConfigTable()
        userFaceInfoTable = DBHelperFactory.getUserFaceInfoTable()
    }

    override fun onHandleIntent(intent: Intent?) {

        // Each call deletes the rows whose key equals the empty string, but only if the table has
        // the named column; the column name serves only that check.
        deleteColumnFromUserTable("user_id", "user_id=?", arrayOf(""))
        deleteColumnFromUserTable("user_index", "user_index=?", arrayOf(""))
        deleteColumnFromFaceConfigTable("userid", "userid=?", arrayOf(""))
        deleteColumnFromUserFaceInfoTable("user_id", "user_id=?", arrayOf(""))
        deleteColumnFromUserFaceInfoTable("data", "data=?", arrayOf(""))

        deleteDuplicateUser()

        deleteCacheVideo()

        deleteNotExistPhotoOrVideo()

        currentTime = System.currentTimeMillis()
        val faceInfoBeans = userFaceInfoTable.getUserFaceInfoList()
        // With no face records there is nothing to age, but the user is still reinitialised.
        if (faceInfoBeans.isEmpty()) {
            User.getInstance().initUser()
            return
        }
        val size = faceInfoBeans.size
        for (i in 0 until size){
            val faceInfoBean = faceInfoBeans[i]
            val userId = faceInfoBean.user_id
            val updateTime = faceInfoBean.update_time
            //没有更新时间的记录补上当前时间
            if (updateTime <= 0){
                faceInfoBean.update_time = currentTime
                updateFaceInfoFromDb(faceInfoBean)
            }else{
                //删除太久没更新的人脸信息和配置
                if (currentTime - updateTime > clearTimeInterval) {
                    val infoBeans = userFaceInfoTable.getUserFaceInfoList(userId)
                    // The list was read before the loop, so an earlier iteration may already have
                    // deleted this user's rows; the fresh query then returns nothing and the
                    // record is skipped.
                    if (infoBeans.isEmpty()) {
                        continue
                    }
                    // Removing a user's only face record also drops that user's face config. When
                    // there are several, only this user's rows with this exact updateTime are deleted.
                    if (infoBeans.size == 1){
                        deleteColumnFromUserFaceInfoTable("user_id", "user_id=?", arrayOf(userId))
                        deleteColumnFromFaceConfigTable("userid", "userid=?", arrayOf(userId))
                    }else{
                        deleteColumnFromUserFaceInfoTable("update_time", "user_id=? AND update_time=?", arrayOf(userId, updateTime.toString()))
                    }
                }
            }
        }
        User.getInstance().initUser()
    }

    private fun deleteColumnFromUserTable(columnName: String, whereClause: String, whereArgs: Array<String>) {
        if (userTable.isColumnExist(columnName)) {
            userTable.deleteByFilter(whereClause, whereArgs)
        }
    }

    private fun deleteColumnFromFaceConfigTable(columnName: String, whereClause: String, whereArgs: Array<String>) {
        if (faceConfigTable.isColumnExist(columnName)) {
            faceConfigTable.deleteByFilter(whereClause, whereArgs)
        }
    }

    private fun deleteColumnFromUserFaceInfoTable(columnName: String, whereClause: String, whereArgs: Array<String>) {
        if (userFaceInfoTable.isColumnExist(columnName)) {
            userFaceInfoTable.deleteByFilter(whereClause, whereArgs)
        }
    }


    /**
     * For each user ID in the face config table, if the user table holds more than one row with
     * it, all of them are deleted and the first one returned is inserted back, leaving exactly
     * one.
     */
    private fun deleteDuplicateUser() {
        if (!userTable.isColumnExist("user_id")) {
            return
        }

        val faceConfigBeans = faceConfigTable.getFaceConfigList()
        val size = faceConfigBeans.size
        for (i in 0 until size) {
            val faceConfigBean = faceConfigBeans[i]
            val userIdKey = faceConfigBean.userid
            val userInfoBeans = userTable.getUserInfoByUserId(userIdKey)
            if (userInfoBeans.size > 1) {
                // 只保留第一条用户记录
                val userBean = userInfoBeans[0]
                userTable.deleteByFilter("user_id=?", arrayOf(userIdKey))
                userTable.insert(userBean)
            }
        }
    }

    /**
     * 删除sd卡中不存在的视频与照片
     */
    private fun deleteNotExistPhotoOrVideo(){
        val helper = DBHelperFactory.getPhonePhotoTable()
        helper.getAll().forEach {
            // Drops rows with an empty path as well as rows whose file no longer exists, deleting
            // by the row's local media ID.
            if (TextUtils.isEmpty(it.path) || !FileUtils.exists(it.path)) {
                helper.deletePhoto(it.localId)
            }
        }
    }

    private fun updateFaceInfoFromDb(faceInfo: UserFaceInfoBean) {
        userFaceInfoTable.insertOrUpdate(faceInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun deleteCacheVideo(){
        // Clears the temporary video directory given by StoragePaths on every run.
        FileUtils.clearDir(StoragePaths.getTempVideoDirPath())
    }
}
