/*
 * Keeps an app-side table of gallery photos and videos in step with MediaStore and groups the
 * faces found in them by identity. The gallery reads query MediaStore and add any unseen rows to
 * the phone-photo table, with their metadata stored as quote-escaped JSON. The time-bounded read
 * also passes each photo's embedded faces through selectSaveFaces. Matching extracts a feature
 * vector with MMCVHelper, and a score above AppConfig.similarThreshold reuses an existing user id;
 * otherwise saveNewFace creates new face rows. Either way the id is added to the photo's
 * comma-separated userIDs. The insert methods write files into the public DCIM folder, register
 * them with MediaStore, read back the assigned _ID and store a matching bean.
 */
package com.talvetra.camerax.foundation.album

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import com.talvetra.camerax.foundation.api.beans.ImageMakerNoteBean
import com.talvetra.camerax.foundation.api.beans.ImageMetaDataBean
import com.talvetra.camerax.foundation.db.DBHelperFactory
import com.talvetra.camerax.foundation.gui.interfaces.IAlbumDataListener
import com.talvetra.camerax.foundation.gui.interfaces.IAlbumHelper
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.device.GsonUtils
import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.camerax.gui.db.DokiFaceBean
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.db.UserFaceInfoBean
import com.talvetra.camerax.media.MMCVHelper
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.FileUtils
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.mdlog.MDLog
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.UUID

/**
 * The constructor is internal, so code outside this module reaches the helper only through the
 * companion's instance.
 */
class AlbumHelper internal constructor() : IAlbumHelper {

    /**
     * The SYNCHRONIZED lazy delegate builds the AlbumHelper on first access under a lock, so
     * concurrent first calls still get the same object.
     */
    companion object {

        /**
         * 单例对象。
         */
        val instance: AlbumHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AlbumHelper()
        }

        /**
         * The instance property already compiles to a getInstance() getter on the companion, so
         * this function is renamed to sharedInstance on the JVM to avoid a signature clash; both
         * return the same object.
         */
        @JvmName("sharedInstance")
        fun getInstance() = instance

    }

    /**
     * Reads JPEG and PNG images whose DATE_MODIFIED lies strictly between the bounds, newest
     * first, and returns a bean for each one whose file still exists. The bounds arrive in
     * milliseconds and are divided by 1000 because MediaStore keeps DATE_MODIFIED in seconds; for
     * example, startTime 5999 becomes "5". Images missing from the phone-photo table are stored
     * with their metadata, and every returned image, new or known, goes through selectSaveFaces.
     */
    override fun getPhonePhotosLimitTime(startTime: Long, endTime: Long): List<PhonePhotoBean>? {
        val photoList = ArrayList<PhonePhotoBean>()
        val cursor = AppContextHolder.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_ADDED),
            "(" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " +
                    MediaStore.Images.Media.MIME_TYPE + "=? ) and (" +
                    MediaStore.Images.Media.DATE_MODIFIED + " > ?" +
                    " and " + MediaStore.Images.Media.DATE_MODIFIED + " < ? )",
            arrayOf("image/jpg", "image/jpeg", "image/png", (startTime / 1000).toString(), (endTime / 1000).toString()),
            MediaStore.Images.Media.DATE_MODIFIED + " desc "
        )
        // A null cursor yields null here, while getPhonePhotosAndVideos returns an empty list in
        // the same case.
        if (cursor == null) {
            return null
        }
        // The finally block closes the cursor even if metadata reading, JSON work or database work
        // throws partway through the rows.
        try {
        while (cursor.moveToNext()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)) // 获取图片的Id
            val createTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) // 获取图片的创建日期
            val blob = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            val path = String(
                blob,
                0,
                blob.size - 1
            ) // 获取图片路径
            val orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)) // 获取图片旋转角度
            // A row whose file is gone from disk is skipped entirely: it is not stored, not
            // matched and not returned.
            if (FileUtils.exists(path)) {
                // The MediaStore _ID is the lookup key, so an image already stored keeps its
                // earlier bean and metadata instead of being read again.
                var phonePhotoBean = DBHelperFactory.getPhonePhotoTable().getPhoto(id)
                if (phonePhotoBean == null) {
                    phonePhotoBean = PhonePhotoBean()
                    phonePhotoBean.localId = id
                    phonePhotoBean.photo = true
                    phonePhotoBean.path = path
                    phonePhotoBean.createTime = createTime
                    phonePhotoBean.orientation = orientation
                    val start = System.currentTimeMillis()
                    // The timing covers both the metadata read and its serialization; anything
                    // over 1000 ms is logged with the path.
                    val imageMetaData = ImageMetaDataHelper.instance.readImageMetaData(path)
                    val metaJson = GsonUtils.toJsonString(imageMetaData)
                    // Every double quote in the JSON is escaped before it is stored, so {"a":1} is
                    // kept as {\"a\":1}. The same escaping is applied each time this class writes
                    // metaData back.
                    phonePhotoBean.metaData = metaJson.replace("\"", "\\\"")
                    val duration = System.currentTimeMillis() - start
                    if (duration > 1000) {
                        MDLog.i("albumMetaKK", "path==$path" + "读取metaData=={$duration}")
                    }
                    // A path containing CameraX marks the image as doki; files saved by
                    // insertPhotoToGallery carry the CameraX_ prefix and so pass this test.
                    phonePhotoBean.doki = path.contains("CameraX")
                    phonePhotoBean.orientation = orientation

                    // The row must be inserted before selectSaveFaces, because the face code
                    // reloads the photo by localId. If the row is missing, it links no ids.
                    DBHelperFactory.getPhonePhotoTable().insert(phonePhotoBean)
                    selectSaveFaces(path, imageMetaData, phonePhotoBean)
                } else {
                    // For a known image, the stored metadata string is parsed back so its faces
                    // are matched again; matches already in the photo's userIDs are skipped inside
                    // selectSaveFaces.
                    val imageMetaDataBean = GsonUtils.fromJson(phonePhotoBean.metaData, ImageMetaDataBean::class.java)
                    selectSaveFaces(path, imageMetaDataBean, phonePhotoBean)
                }
                photoList += phonePhotoBean
            }
        }
        } finally {
            cursor.close()
        }
        return photoList
    }

    override fun getPhonePhotos(): List<PhonePhotoBean> {
        return DBHelperFactory.getPhonePhotoTable().getAll()
    }

    /**
     * Submits a PhonePhotoDeliveryTask, built from this helper and the listener, to
     * ThreadPools.rightNowExecutor and returns without waiting.
     */
    override fun asyncGetPhonePhotos(listener: IAlbumDataListener<PhonePhotoBean>?) {
        ThreadPools.rightNowExecutor.execute(PhonePhotoDeliveryTask(this, listener))
    }

    /**
     * Reads all JPEG and PNG images, newest modified first, and adds any that are missing to the
     * phone-photo table. Unlike getPhonePhotosLimitTime, it checks no file existence, runs no face
     * matching, and leaves photo and createTime unset on new beans. The query covers image MIME
     * types only.
     */
    override fun getPhonePhotosAndVideos(): List<PhonePhotoBean> {
        val photoList = ArrayList<PhonePhotoBean>()

        val cursor = AppContextHolder.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION),
            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " +
                    MediaStore.Images.Media.MIME_TYPE + "=?", arrayOf("image/jpeg", "image/png", "image/jpg"),
            MediaStore.Images.Media.DATE_MODIFIED + " desc "
        )
        // Without a cursor, the empty list is returned rather than null.
        if (cursor == null) {
            return photoList
        }

        try {
        while (cursor.moveToNext()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)) // 获取图片的Id
            val blob = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            val path = String(
                blob,
                0,
                blob.size - 1
            ) // 获取图片路径
            val orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)) // 获取图片旋转角度

            // 根据id查询数据库，如果有就这条信息注解进来，没有的话存进去再往里注解
            var phonePhotoBean = DBHelperFactory.getPhonePhotoTable().getPhoto(id)
            // A known row is returned exactly as stored, so later MediaStore changes to its path
            // or orientation are not picked up here.
            if (phonePhotoBean == null) {
                phonePhotoBean = PhonePhotoBean()
                phonePhotoBean.localId = id
                phonePhotoBean.path = path
                val start = System.currentTimeMillis()
                val metaJson = GsonUtils.toJsonString(ImageMetaDataHelper.instance.readImageMetaData(path))
                phonePhotoBean.metaData = metaJson.replace("\"", "\\\"")
                val duration = System.currentTimeMillis() - start
                if (duration > 1000) {
                    MDLog.i("albumMetaKK", "path==$path" + "读取metaData=={$duration}")
                }
                phonePhotoBean.doki = path.contains("CameraX")
                phonePhotoBean.orientation = orientation

                DBHelperFactory.getPhonePhotoTable().insert(phonePhotoBean)
            }
            photoList += phonePhotoBean
        }
        } finally {
            cursor.close()
        }
        return photoList
    }

    /**
     * 遍历这张图片里面的多个人脸，看是否已经存入数据库，如果已经存入，看和这张照片是否关联，没有就关联。如果没有储存，就在用户信息数据库中比较，
     * 有相似的就在本地数据库中存入，没有相似的就在两个数据库中存入。
     */
    private fun selectSaveFaces(path: String, imageMetaData: ImageMetaDataBean, phonePhotoBean: PhonePhotoBean) {
        // Only faces that carry rawFaceData are processed; a photo with no maker note or no faces
        // leaves every table unchanged.
        imageMetaData.imageMakerNoteBean?.faces?.let { it ->
            for (item in it) {
                item.rawFaceData?.let { rawFaceData ->
                    val allDokiFace = instance.getDokiFaces()
                    // rsp is the feature vector of the face being matched; it is reused for every
                    // comparison below and passed to saveNewFace.
                    val rsp = MMCVHelper.getInstance().extractFeature(rawFaceData)
                    // With an empty face library, the face is saved as new at once. return@let
                    // leaves only this face's block, so the for loop moves on to the next face.
                    if (allDokiFace.isEmpty()) {
                        // Any exception from saveNewFace is caught and dropped, so one failing
                        // face does not stop the remaining faces.
                        try {
                            saveNewFace(item, path, phonePhotoBean, rsp)
                        } catch (e1: Exception) {
                        }
                        return@let
                    }
                    // str ends up holding the userId of the last stored face that matched. It
                    // stays empty when none passes the threshold, and that empty value triggers
                    // saveNewFace below.
                    var str = ""
                    for (dokiFaceBean in allDokiFace) {
                        // Stored faces with empty rawFaceData are skipped, since there is nothing
                        // to decode and compare.
                        if (!TextUtils.isEmpty(dokiFaceBean.rawFaceData)) {
                            val content = Base64.decode(dokiFaceBean.rawFaceData, Base64.NO_WRAP)
                            val srcFeature = MMCVHelper.getInstance().extractFeature(content)
                            // A match needs a score strictly greater than
                            // AppConfig.similarThreshold. The loop does not break on a match, so
                            // every stored face above the threshold is handled in turn.
                            if (MMCVHelper.getInstance().compareFeatures(rsp, srcFeature) > AppConfig.similarThreshold) {
                                str = dokiFaceBean.userId
                                // The photo is reloaded from the table so that ids added by
                                // earlier faces in this same call are seen.
                                val photoBean = DBHelperFactory.getPhonePhotoTable().getPhoto(phonePhotoBean.localId)
                                if (photoBean != null) {
                                    // If the id is already in the list, this face was linked
                                    // before; for example, userIDs "u1,u2" contains str "u2".
                                    // return@let then skips the rest of this face, including the
                                    // remaining stored faces.
                                    if (photoBean.userIDs.split(",").contains(str)) { // doki图里这一个人脸存过了
                                        return@let
                                    }

                                    // An empty list takes the id alone; otherwise the id is
                                    // appended after a comma, so "u1" becomes "u1,u2".
                                    if (TextUtils.isEmpty(photoBean.userIDs)) {
                                        photoBean.userIDs = dokiFaceBean.userId
                                        DBHelperFactory.getPhonePhotoTable().insertOrUpdate(photoBean)
                                    } else {
                                        photoBean.userIDs = photoBean.userIDs + "," + dokiFaceBean.userId
                                    }
                                    // 首先更新用户doki图的userId库
                                    photoBean.metaData = photoBean.metaData.replace("\"", "\\\"")
                                    DBHelperFactory.getPhonePhotoTable().insertOrUpdate(photoBean)
                                    // 更新原doki脸库中这一张脸的出现次数
                                    dokiFaceBean.rawFaceData = dokiFaceBean.rawFaceData.replace("\"", "\\\"")
                                    // The matched stored face's count goes up by one for each
                                    // newly linked photo. Its rawFaceData gets the same quote
                                    // escaping as metaData before the write.
                                    dokiFaceBean.count += 1
                                    DBHelperFactory.getDokiFaceTable().insertOrUpdate(dokiFaceBean)
                                    MDLog.i("albumFace", "找到相同面孔insertOrUpdate==${dokiFaceBean.userId}")
                                } else {
                                    // A missing photo row returns from the whole method, because
                                    // let is inline; the remaining faces of this photo are not
                                    // processed.
                                    return
                                }
                            }
                        }
                    }
                    // No stored face matched, so the face goes to saveNewFace, whose exceptions
                    // are caught and ignored as above.
                    if (TextUtils.isEmpty(str)) {
                        try {
                            saveNewFace(item, path, phonePhotoBean, rsp)
                        } catch (e1: Exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores a face that matched no doki face. First it compares the vector against every
     * user-face row: a score above the threshold supplies an existing user_id, otherwise the
     * face's localIdentifier becomes the id and a new user-face row is written. A doki-face row
     * with count 1 is then upserted under the chosen id, and that id is appended to the photo's
     * userIDs. A null face returns without writing.
     */
    private fun saveNewFace(newFacesBean: ImageMakerNoteBean.FacesBean?, path: String, phonePhotoBean: PhonePhotoBean, rsp: FloatArray) {
        MDLog.i("albumFaceM", "saveNewFace")
        if (newFacesBean == null) {
            return
        }
        val dokiFaceBean = DokiFaceBean()
        dokiFaceBean.count = 1
        dokiFaceBean.userId = newFacesBean.localIdentifier
        dokiFaceBean.path = path
        dokiFaceBean.hide = true
        // The raw face bytes are kept as Base64 with NO_WRAP, the same form decoded in
        // selectSaveFaces and below.
        val rawFaceData = Base64.encodeToString(newFacesBean.rawFaceData, Base64.NO_WRAP)
        val allUserBean = DBHelperFactory.getUserFaceInfoTable().getUserFaceInfoList()
        val userBean = UserFaceInfoBean()
        userBean.data10K = rawFaceData
        // data holds the feature vector as a Gson JSON array of floats, and data10K holds the raw
        // bytes it was extracted from.
        val dataJson = Gson().toJson(rsp)
        userBean.data = dataJson
        userBean.update_time = System.currentTimeMillis()
        // Pitch and yaw are stored as strings; if either one is missing, both fall back to "0".
        if (newFacesBean.rawFaceInfo != null && newFacesBean.rawFaceInfo?.pitch != null && newFacesBean.rawFaceInfo?.yaw != null) {
            userBean.pitched = newFacesBean.rawFaceInfo?.pitch.toString()
            userBean.yaw = newFacesBean.rawFaceInfo?.yaw.toString()
        } else {
            userBean.pitched = "0"
            userBean.yaw = "0"
        }
        // user_index gets a fresh random UUID on every call, including when the face maps onto an
        // existing user_id.
        userBean.user_index = UUID.randomUUID().toString()
        //  拿到用户面孔库中的所有面孔，查询是否有和当前解析出来的面孔相似的
        var userId = ""
        // Every user-face row is scanned without a break, so when several pass the threshold the
        // last one in list order wins. A null or empty list leaves userId empty.
        if (allUserBean != null && allUserBean.isNotEmpty()) {
            for ((i, it) in allUserBean.withIndex()) {
                val content = Base64.decode(it.data10K, Base64.NO_WRAP)
                val faceData = MMCVHelper.getInstance().extractFeature(content)
                val score = MMCVHelper.getInstance().compareFeatures(rsp, faceData)
                if (score > AppConfig.similarThreshold) {
                    val faceInfo = allUserBean[i]
                    userId = faceInfo.user_id
                }
            }
        }
        // Only this branch writes userBean. On a match, the bean is not stored, but its user_id is
        // still used below to link the photo.
        if (TextUtils.isEmpty(userId)) { // 第一次见到这个用户的脸，存入用户面孔库中
            userBean.user_id = newFacesBean.localIdentifier
            DBHelperFactory.getUserFaceInfoTable().insertOrUpdate(userBean)
            MDLog.i("albumFace", "getUserFaceInfoTable1111==${dokiFaceBean.userId}")
        } else {
            // 这个用户在用户面孔库中有对应的标识，使用已有的标识
            userBean.user_id = userId
            // The doki face takes the matched id, so both tables share one id for the same person.
            dokiFaceBean.userId = userId
            MDLog.i("albumFace", "getUserFaceInfoTable2222==${dokiFaceBean.userId}")
        }

        // 保存到 doki脸库
        dokiFaceBean.rawFaceData = rawFaceData
        // styleId and styleName are set only when the face's configuration metadata provides them;
        // otherwise the bean keeps its defaults.
        newFacesBean.configuration?.metadata?.uuid?.let {
            dokiFaceBean.styleId = newFacesBean.configuration?.metadata?.uuid!!
        }
        newFacesBean.configuration?.metadata?.title?.let {
            dokiFaceBean.styleName = newFacesBean.configuration?.metadata?.title!!
        }

        DBHelperFactory.getDokiFaceTable().insertOrUpdate(dokiFaceBean)
        MDLog.i("albumFace", "新面孔insertOrUpdate==${dokiFaceBean.userId}")

        // 把照片和这张脸的 userId 关联
        DBHelperFactory.getPhonePhotoTable().getPhoto(phonePhotoBean.localId).apply {
            if (TextUtils.isEmpty(this?.userIDs)) {
                this?.userIDs = userBean.user_id
            } else {
                this?.userIDs = this?.userIDs + "," + userBean.user_id
            }
            this?.let {
                // Quotes in metaData are escaped again before the update, as on every write in
                // this class.
                it.metaData = it.metaData.replace("\"", "\\\"")
                DBHelperFactory.getPhonePhotoTable().insertOrUpdate(it)
            }
        }
    }

    /**
     * Submits a DokiFaceDeliveryTask, built from this helper and the listener, to
     * ThreadPools.rightNowExecutor and returns without waiting.
     */
    override fun asyncGetDokiFaces(listener: IAlbumDataListener<DokiFaceBean>?) {
        ThreadPools.rightNowExecutor.execute(DokiFaceDeliveryTask(this, listener))
    }

    /**
     * Returns every face in the doki-face table; selectSaveFaces calls this once per face it
     * matches.
     */
    override fun getDokiFaces(): List<DokiFaceBean> {
        return DBHelperFactory.getDokiFaceTable().getAllFaces()
    }

    /**
     * Hands the id to the phone-photo table's getPhotos and returns its result unchanged.
     */
    override fun getFacePhotos(id: String): List<PhonePhotoBean> {
        return DBHelperFactory.getPhonePhotoTable().getPhotos(id)
    }

    /**
     * For each face with a userId, crops a box around the face out of the frame, rotates it and
     * halves its size. The crop is written as a JPEG named by userId in the doki-face directory,
     * and that id's doki-face row is upserted. Corner coordinates are multiplied by the frame
     * size, so they are used as fractions of its width and height. An empty list returns at once.
     */
    override fun insertFaceToDb(faces: List<FaceParameter>, bitmap: Bitmap, degree: Float) {
        if (faces.isEmpty()) {
            return
        }
        for (i in faces.indices) {
            if (!TextUtils.isEmpty(faces[i].userId)) {
                // 以下为人脸根据旋转角度保存大图
                var fileB: File
                // 获取人脸旋转的角度去切图，每次切图用相对原图的四个角点坐标来切
                var x: Int
                var y: Int
                var wN: Int
                var hN: Int
                val rw: Float
                var w: Int
                var h: Int
                // Width and height swap when the whole quarter-turn count is odd. Integer division
                // gives 90 → 1 and -90 → -1, both with a non-zero remainder, while 180 → 2 does
                // not swap.
                if ((degree.toInt() / 90) % 2 != 0) {
                    // 对调，来判断截取的坐标
                    w = bitmap.height
                    h = bitmap.width
                } else {
                    w = bitmap.width
                    h = bitmap.height
                }
                // The face size takes the larger spread of the two diagonals. For example, with w
                // = 1000 and corners at x 0.4 and 0.6, dw is 200.
                var abs1 = Math.abs(faces[i].bottomRight.x - faces[i].topLeft.x)
                var abs2 = Math.abs(faces[i].bottomLeft.x - faces[i].topRight.x)
                val dw = Math.max(abs1, abs2) * w // 获取人脸宽
                abs1 = Math.abs(faces[i].bottomRight.y - faces[i].topLeft.y)
                abs2 = Math.abs(faces[i].bottomLeft.y - faces[i].topRight.y)
                val dh = Math.max(abs1, abs2) * h // 获取人脸高
                // rw and rh are the leftmost and topmost corner positions in pixels, and the crop
                // box grows outward from them.
                rw = Math.min(faces[i].bottomLeft.x, faces[i].topLeft.x) * w // 获取最左边的x值
                val rh = Math.min(faces[i].topLeft.y, faces[i].topRight.y) * h // 获取最上边的y值
                // Only exactly 90 or -90 degrees mixes dw and dh in the margins and sizes; every
                // other angle, including 270, uses the plain form below.
                if (degree == 90f || degree == -90f) {
                    x = if ((rw - dh / 2).toInt() < 0) 0 else (rw - dh / 2).toInt()
                    y = if ((rh - dw / 2).toInt() < 0) 0 else (rh - dw / 2).toInt()
                    wN = if (x + dw + dh > bitmap.width) bitmap.width - x else (dw + dh).toInt()
                    hN = if (y + dh + dw > bitmap.height) bitmap.height - y else (dh + dw).toInt()
                } else {
                    // The box starts half a face left of and above the face and spans twice the
                    // face size, clamped to the bitmap. For example, rw 400 and dw 200 give x 300
                    // and wN 400, while rw 50 clamps x to 0.
                    x = if ((rw - dw / 2).toInt() < 0) 0 else (rw - dw / 2).toInt()
                    y = if ((rh - dh / 2).toInt() < 0) 0 else (rh - dh / 2).toInt()
                    wN = if (x + dw + dw > bitmap.width) bitmap.width - x else (dw + dw).toInt()
                    hN = if (y + dh + dh > bitmap.height) bitmap.height - y else (dh + dh).toInt()
                }
                // A non-positive width or height returns from the whole method, so the later faces
                // in the list are not saved either.
                if (wN <= 0 || hN <= 0) {
                    return // 连一个人脸区域都切不出来就不用切了
                }
                val m = Matrix()
                m.postRotate(degree)
                // The crop is rotated by degree and then scaled to half size in a single
                // createBitmap call; false turns off filtering.
                m.postScale(0.5f, 0.5f)
                val bmpB = Bitmap.createBitmap(bitmap, x, y, wN, hN, m, false)
                // 保存切图到手机中，同时生成路径，保存数据库
                fileB = File(StoragePaths.getDokiFaceDirPath() + File.separator + faces[i].userId + ".jpg")
                fileB.setReadable(true)
                fileB.setWritable(true)
                FileOutputStream(fileB).use { outB ->
                    bmpB.compress(Bitmap.CompressFormat.JPEG, 100, outB)
                    outB.flush()
                }
                // 如果这个面孔在表中存在，就只需要更新内容，不存在就是插入
                var dokiFaceBean = DBHelperFactory.getDokiFaceTable().getFace(faces[i].userId)
                if (dokiFaceBean == null) {
                    dokiFaceBean = DokiFaceBean()
                }
                dokiFaceBean.userId = faces[i].userId
                dokiFaceBean.path = fileB.absolutePath
                dokiFaceBean.styleId = faces[i].styleId
                dokiFaceBean.styleName = faces[i].styleName
                dokiFaceBean.count += 1
                dokiFaceBean.editTime = System.currentTimeMillis()
                dokiFaceBean.hide = true
                // Missing data10k is stored as an empty string, and selectSaveFaces skips such
                // faces during matching.
                if (faces[i].data10k == null) {
                    dokiFaceBean.rawFaceData = ""
                } else {
                    dokiFaceBean.rawFaceData =
                        Base64.encodeToString(faces[i].data10k, Base64.NO_WRAP)
                }

                DBHelperFactory.getDokiFaceTable().insertOrUpdate(dokiFaceBean)
                // Only the cropped bitmap is recycled; the caller's bitmap is left as it was.
                bmpB.recycle()
            }
        }
    }

    /**
     * Saves the bitmap as CameraX_<second timestamp>_<index>.jpg in the public DCIM folder,
     * registers it with MediaStore, and records it with its metadata and face ids. Returns the
     * absolute path, or "" if the bitmap is recycled or the file cannot be created. Two saves in
     * the same second with the same index share a file name, so the second overwrites the first.
     */
    @SuppressLint("SimpleDateFormat")
    override fun insertPhotoToGallery(metaDataBean: ImageMetaDataBean, bitmap: Bitmap, index: Int): String {
        if (bitmap.isRecycled) {
            return ""
        }
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        val fileName = "CameraX_" + SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis()) + "_$index.jpg"
        // 1创建文件路径
        val file: File
        // Any exception while creating the file returns "" before anything is written or
        // registered.
        try {
            file = File(root, fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            // 文件异常，不插入图片
            return ""
        }

        file.setReadable(true)
        file.setWritable(true)
        // 2保存图片
        FileOutputStream(file).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        }

        // 3刷新相册数据到相册数据库
        val values = ContentValues()
        // The MediaStore row is inserted with the path and MIME type, and a scan broadcast then
        // carries the returned uri.
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val uri = AppContextHolder.getContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        AppContextHolder.getContext().sendBroadcast(intent)

        // 4存入我们自己的相册库
        val cursor = AppContextHolder.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED),
            MediaStore.Images.Media.DATA + "=?", arrayOf(file.absolutePath), null
        )
        // The row is read back by exact path to get the _ID and DATE_ADDED that MediaStore
        // assigned. If no row comes back, nothing is stored locally, but the path is still
        // returned.
        if (cursor != null) {
            if (cursor.count > 0) {
                cursor.moveToNext()
                val localId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                val createTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                val bean = PhonePhotoBean()
                bean.photo = true
                bean.videoDuration = 0
                bean.createTime = createTime
                bean.path = file.absolutePath
                bean.localId = localId
                val metaJson = GsonUtils.toJsonString(metaDataBean)
                bean.metaData = metaJson.replace("\"", "\\\"")
                bean.doki = true
                bean.orientation = 0
                // 将doki图中的每个人脸的 userId 全部放到 userIDs 里面
                var str = ""
                // Face ids are joined behind leading commas and the first character is then
                // dropped, so faces "a" and "b" give ",a,b" and then "a,b". No faces leave an
                // empty string.
                metaDataBean.imageMakerNoteBean?.faces?.forEach {
                    str += "," + it.localIdentifier
                }
                if (!TextUtils.isEmpty(str)) {
                    str = str.substring(1)
                }
                bean.userIDs = str
                DBHelperFactory.getPhonePhotoTable().insert(bean)
            }
        }
        cursor?.close()
        return file.absolutePath
    }

    /**
     * Moves a recorded video into the public DCIM folder as CameraX_<second timestamp>.mp4,
     * registers it with MediaStore, and stores a non-photo bean for it. Returns the new path, or
     * "" when the source file does not exist. Calls within the same second map to the same file
     * name.
     */
    override fun insertVideoToGallery(path: String, duration: Long): String {
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        @SuppressLint("SimpleDateFormat")
        val fileName = "CameraX_" + SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis()) + ".mp4"
        // 1创建文件路径
        val file: File
        file = File(root, fileName)
        // Parent directories are created first, since createNewFile cannot create the file without
        // them.
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        if (!file.exists()) {
            file.createNewFile()
        }
        val toFileCopy = File(path)
        if (!toFileCopy.exists()) {
            return ""
        }
        // 2把视频复制到相册目录，删除原文件
        FileUtils.Copier.copyFile(toFileCopy, file)
        FileUtils.deleteFile(toFileCopy)
        // 3刷新相册数据到相册数据库
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DATA, file.absolutePath)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        // Registration and the scan broadcast work as in insertPhotoToGallery, using the video
        // columns and MIME type.
        val uri = AppContextHolder.getContext().contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        AppContextHolder.getContext().sendBroadcast(intent)

        // 4存入我们自己的相册库
        val cursor = AppContextHolder.getContentResolver().query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION),
            MediaStore.Video.Media.DATA + "=?", arrayOf(file.absolutePath), null
        )
        // The row is read back by path for _ID and DATE_ADDED. The duration comes from the
        // argument, narrowed to Int, and metaData and userIDs stay empty.
        if (cursor != null) {
            if (cursor.count > 0) {
                cursor.moveToNext()
                val localId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID))
                val createTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))
                val bean = PhonePhotoBean()
                bean.photo = false
                bean.videoDuration = duration.toInt()
                bean.createTime = createTime
                bean.path = file.absolutePath
                bean.localId = localId
                bean.metaData = ""
                bean.doki = false
                bean.orientation = 0
                bean.userIDs = ""
                DBHelperFactory.getPhonePhotoTable().insert(bean)
            }
        }
        cursor?.close()
        return file.absolutePath
    }

    /**
     * Sets the face's hide flag to false instead of removing the row; the save paths in this class
     * set it to true. A missing id does nothing.
     */
    override fun deleteFaceFromDb(id: String) {
        val dokiFaceBean = DBHelperFactory.getDokiFaceTable().getFace(id)
        if (dokiFaceBean != null) {
            dokiFaceBean.hide = false
            DBHelperFactory.getDokiFaceTable().insertOrUpdate(dokiFaceBean)
        }
    }

    /**
     * Lowers the stored count by one and writes the row back; a missing id does nothing.
     */
    override fun updateFaceFromDb(id: String) {
        DBHelperFactory.getDokiFaceTable().getFace(id)?.apply {
            count -= 1
            DBHelperFactory.getDokiFaceTable().insertOrUpdate(this)
        }
    }

    /**
     * Removes the phone-photo row matched by path; the image file and its MediaStore entry are not
     * touched here.
     */
    override fun deletePhotoFromPhoneDb(path: String) {
        DBHelperFactory.getPhonePhotoTable().deletePhoto(path)
    }

}
