/*
 * Gives each of three tables a DBHelper typed to its bean class, built when the enum constant is
 * created and rebuildable through reset. Callers reach the helpers through the companion getters,
 * which cast the stored helper back to its class. The inner helpers add lookups by user id or
 * index, binding values to "column=?" conditions.
 */
package com.talvetra.camerax.db

import com.talvetra.camerax.gui.db.FaceConfigBean
import com.talvetra.camerax.gui.db.UserBean
import com.talvetra.camerax.gui.db.UserFaceInfoBean
import com.talvetra.camerax.foundation.db.DBHelper

enum class DbTable(private val type: Int) {

    USER_TABLE(0),
    FACE_CONFIG_TABLE(1),
    USER_FACE_INFO_TABLE(2);

    companion object {


        fun getUserTable(): UserInfoHelper {
            return DbTable.USER_TABLE.helper as UserInfoHelper
        }

        fun getFaceConfigTable(): FaceConfigHelper {
            return DbTable.FACE_CONFIG_TABLE.helper as FaceConfigHelper
        }

        fun getUserFaceInfoTable(): UserFaceInfoHelper {
            return DbTable.USER_FACE_INFO_TABLE.helper as UserFaceInfoHelper
        }
    }

    /**
     * Set by reset from the type code: 0 user, 1 face config, 2 user face info.
     */
    private var helper: DBHelper<*>? = null

    init {
        reset()
    }

    /**
     * Builds a new helper each call, so references fetched earlier keep pointing at the old
     * instance.
     */
    fun reset() {
        when (type) {
            0 -> helper = UserInfoHelper(UserBean::class.java)
            1 -> helper = FaceConfigHelper(FaceConfigBean::class.java)
            2 -> helper = UserFaceInfoHelper(UserFaceInfoBean::class.java)
        }
    }

    inner class UserInfoHelper(clazz: Class<UserBean>) : DBHelper<UserBean>(clazz) {

        /**
         * Returns at most one UserBean, whereas findUsersByUserId returns every row matching the
         * same condition.
         */
        fun findUserById(userId: String): UserBean? {
            return this.findOnlyByCondition("user_id =?", arrayOf(userId))
        }

        fun findUsersByUserId(userId: String): List<UserBean> {
            return this.findByCondition("user_id =?", arrayOf(userId))
        }

        fun findUserByIndex(userIndex: String): UserBean?{
            return this.findOnlyByCondition("user_index=?" , arrayOf(userIndex))
        }
    }

    inner class FaceConfigHelper(clazz: Class<FaceConfigBean>) : DBHelper<FaceConfigBean>(clazz) {
        fun findFaceConfigByUserId(userId: String): FaceConfigBean? {
            // Matches on column userid, unlike the user_id used by the other helpers.
            return this.findOnlyByCondition("userid =?", arrayOf(userId))
        }

        fun findAllFaceConfigs(): List<FaceConfigBean> {
            return this.findByCondition(null, null)
        }
    }

    inner class UserFaceInfoHelper(clazz: Class<UserFaceInfoBean>) : DBHelper<UserFaceInfoBean>(clazz) {
        fun findAllUserFaceInfos(): List<UserFaceInfoBean> {
            return this.findByCondition(null, null)
        }

        fun findUserFaceInfosByUserId(userId: String): List<UserFaceInfoBean> {
            return this.findByCondition("user_id=?", arrayOf(userId))
        }
    }
}
