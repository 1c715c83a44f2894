/*
 * Each table constant owns one helper instance: the constant's init calls reset, which builds the
 * DBHelper subclass matching its dbType and stores it in db. The companion getters read that field
 * and cast it to the concrete inner helper type, so callers get typed query methods without
 * touching the enum itself. Every helper method passes a column filter with ? placeholders, plus
 * matching argument strings, to the inherited query and delete calls. reset can be called again
 * later to swap a constant's helper for a new instance.
 */
package com.talvetra.camerax.foundation.db

import com.talvetra.camerax.gui.db.DokiFaceBean
import com.talvetra.camerax.gui.db.FaceConfigBean
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.db.UserBean
import com.talvetra.camerax.gui.db.UserFaceInfoBean

enum class DBHelperFactory constructor(dbType: Int) {
    USER_TABLE(0),
    FACE_CONFIG_TABLE(1),
    USER_FACE_INFO_TABLE(2),
    DOKI_PHOTO_TABLE(3),
    PHONE_PHOTO_TABLE(4),
    DOKI_FACE_TABLE(5);

    /**
     * Chooses which helper reset builds; it is compared as a raw number, so it must agree with the
     * when branches below.
     */
    private val dbType: Int

    /**
     * Typed as DBHelper<*> because each constant holds a helper for a different bean type; it
     * stays null until reset assigns it.
     */
    private var db: DBHelper<*>? = null

    /**
     * Runs once per constant when the enum is initialized, so every getter finds db already set
     * for its table.
     */
    init {
        this.dbType = dbType
        this.reset()
    }

    /**
     * Builds a new helper on each call and drops the previous one; a dbType that no branch matches
     * leaves db unchanged.
     */
    fun reset() {
        // DOKI_PHOTO_TABLE (3) has no helper
        when (dbType) {
            0 -> db = UserInfoHelper(UserBean::class.java)
            1 -> db = FaceConfigHelper(FaceConfigBean::class.java)
            2 -> db = UserFaceInfoHelper(UserFaceInfoBean::class.java)
            4 -> db = PhonePhotoHelper(PhonePhotoBean::class.java)
            5 -> db = DokiFaceHelper(DokiFaceBean::class.java)
        }
    }

    companion object {
        /**
         * The cast holds because reset pairs USER_TABLE's dbType 0 with UserInfoHelper; the other
         * getters rely on the same pairing.
         */
        fun getUserTable(): UserInfoHelper {
            return USER_TABLE.db as UserInfoHelper
        }

        fun getFaceConfigTable(): FaceConfigHelper {
            return FACE_CONFIG_TABLE.db as FaceConfigHelper
        }

        fun getUserFaceInfoTable(): UserFaceInfoHelper {
            return USER_FACE_INFO_TABLE.db as UserFaceInfoHelper
        }

        fun getPhonePhotoTable(): PhonePhotoHelper {
            return PHONE_PHOTO_TABLE.db as PhonePhotoHelper
        }

        fun getDokiFaceTable(): DokiFaceHelper {
            return DOKI_FACE_TABLE.db as DokiFaceHelper
        }
    }

    /**
     * Being inner, each helper keeps a reference to the enum constant that created it.
     */
    inner class UserInfoHelper(clazz: Class<UserBean>) : DBHelper<UserBean>(clazz) {
        /**
         * Uses the same user_id filter as getUserInfoByUserId but asks for a single row instead of
         * every match.
         */
        fun getUserInfoById(userId: String): UserBean? {
            return findOnlyByCondition("user_id =?", arrayOf(userId))
        }

        fun getUserInfoByUserId(userId: String): List<UserBean> {
            return findByCondition("user_id =?", arrayOf(userId))
        }

        // 根据index字段从数据库中取出数据
        fun getUserInfoByIndex(userIndex: String): UserBean? {
            return findOnlyByCondition("user_index=?", arrayOf(userIndex))
        }
    }

    inner class FaceConfigHelper(clazz: Class<FaceConfigBean>) : DBHelper<FaceConfigBean>(clazz) {
        fun getFaceConfigById(userId: String): FaceConfigBean? {
            return findOnlyByCondition("userid =?", arrayOf(userId))
        }

        /**
         * Passes no filter and no arguments, unlike getFaceConfigById, so nothing narrows the
         * query.
         */
        fun getFaceConfigList() : List<FaceConfigBean> {
            return findByCondition(null, null)
        }
    }

    inner class UserFaceInfoHelper(clazz: Class<UserFaceInfoBean>) : DBHelper<UserFaceInfoBean>(clazz) {

        fun getUserFaceInfoList() : List<UserFaceInfoBean> {
            return findByCondition(null, null)
        }

        /**
         * Overload of the unfiltered list, narrowed to rows whose user_id equals the argument.
         */
        fun getUserFaceInfoList(userId: String) : List<UserFaceInfoBean> {
            return findByCondition("user_id=?", arrayOf(userId))
        }
    }

    inner class PhonePhotoHelper(clazz: Class<PhonePhotoBean>) : DBHelper<PhonePhotoBean>(clazz) {
        /**
         * localId is converted to a string because the argument array holds strings.
         */
        fun getPhoto(localId: Int): PhonePhotoBean? {
            return findOnlyByCondition("localId=?", arrayOf(localId.toString()))
        }

        fun deletePhoto(path: String) {
            deleteByFilter("path=?", arrayOf(path))
        }

        fun deletePhoto(localId: Int) {
            deleteByFilter("localId=?", arrayOf(localId.toString()))
        }

        /**
         * Ordered with the newest createTime first.
         */
        fun getAll(): List<PhonePhotoBean> {
            return findByCondition(null, null, "createTime DESC", null)
        }

        /**
         * For userIDs "7,12", id "12" searches ",7,12," for ",12," and matches, while id "1"
         * searches for ",1," and does not, even though "1" occurs inside "12".
         */
        fun getPhotos(userId: String): List<PhonePhotoBean> {
            // userIDs is a comma-separated list; the id must be one whole entry of it.
            return findByCondition("instr(',' || userIDs || ',', ?) > 0", arrayOf(",$userId,"), "createTime DESC")
        }
    }

    inner class DokiFaceHelper(clazz: Class<DokiFaceBean>) : DBHelper<DokiFaceBean>(clazz) {

        fun getAllFaces(): List<DokiFaceBean> {
            return findByCondition(null, null, "editTime DESC")
        }

        /**
         * Looks up by the userId column even though the parameter is named id; deleteFace filters
         * on the same column.
         */
        fun getFace(id :String) : DokiFaceBean? {
            return findOnlyByCondition("userId=?", arrayOf(id))
        }

        fun deleteFace(id : String) {
            deleteByFilter("userId=?", arrayOf(id))
        }
    }
}
