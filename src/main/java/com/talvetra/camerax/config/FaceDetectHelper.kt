/*
 * Matches faces in camera frames against face features stored in the local database, and gives
 * each tracked face a user and a filter configuration. Frames enter through obtainDetectConfig,
 * which handles faces vanishing and then calls obtainUserInfo. When the number of faces changes,
 * feature extraction and matching run on ThreadPools.singleExecutor through asyncFaceDetect,
 * obtainInfoFromLocal and compare, ending in obtainFaceConfig, which hands results to
 * FilterConfigHelper. The frame thread and the executor share count, mCompleteSet and mRetryMap: a
 * face is done once its tracking id enters mCompleteSet, and all faces are done when the set's
 * size equals count. A periodic background check can rerun matching when a face turns to a new
 * angle, and handleError gives faces placeholder users when features cannot be extracted.
 */
package com.talvetra.camerax.config

import android.graphics.PointF
import android.text.TextUtils
import com.core.glcore.cv.MMCVInfo
import com.google.gson.Gson
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.db.DBHelperFactory
import com.talvetra.camerax.foundation.device.FaceDetectConfig
import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.foundation.device.UpdateFlags
import com.talvetra.camerax.foundation.gui.interfaces.IDetectListener
import com.talvetra.camerax.gui.db.FaceConfigBean
import com.talvetra.camerax.gui.db.UserBean
import com.talvetra.camerax.gui.db.UserFaceInfoBean
import com.talvetra.camerax.gui.event.FaceDataCollectEvent
import com.talvetra.camerax.media.FaceFeatureEntity
import com.talvetra.camerax.media.MMCVHelper
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.api.base.GsonHelper
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.mdlog.MDLog
import com.momocv.SingleFaceInfo
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.util.Collections
import java.util.Random
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Used through the lazily created instance in the companion object; the constructor is internal,
 * so code outside the module cannot create others.
 */
class FaceDetectHelper internal constructor() : IDetectListener {
    /**
     * The frame seen on the previous call to obtainDetectConfig, kept so that a run of empty
     * frames is handled once, on the first empty frame after faces were present.
     */
    private var mLastMMCVInfo : MMCVInfo? = null

    /**
     * Clears the finished faces and cached filters only when FilterConfigHelper reports no error
     * face, so placeholder users made by handleError survive; the observer gets null because there
     * is no current frame.
     */
    fun reset() {
        //没有错误人脸时 清空已完成的人脸集合和缓存
        if (!FilterConfigHelper.getInstance().hasErrorFace()) {
            count = 0
            mFaceChangeObserver?.onFaceRemove(mCompleteSet, null)
            mCompleteSet.clear()
            FilterConfigHelper.getInstance().clearCacheFilterMap()
        }
    }

    companion object {
        /**
         * Created on first access under a lock, so every caller gets the same object and the
         * shared state below is never split across instances.
         */
        val instance: FaceDetectHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FaceDetectHelper()
        }

        /**
         * Java callers see this as sharedInstance(); getInstanceLazy returns the same object.
         */
        @JvmName("sharedInstance")
        fun getInstance() = instance

        fun getInstanceLazy() = instance
    }

    /**
     * The setter is renamed on the JVM so it does not clash with the explicit setFilterPreview
     * method below.
     */
    @set:JvmName("filterPreviewOf")
    var filterPreview : Boolean = false

    /** While the filter preview shows, frames are not matched against stored faces. */
    fun setFilterPreview(value: Boolean) {
        filterPreview = value
    }
    /**
     * Number of faces in the frame that last started a detection pass; mCompleteSet.size == count
     * means every face has been matched or registered.
     */
    private var count = 0
    /**
     * Frames counted since the last background angle check in checkFaceConfig.
     */
    private var mFaceCount = 0
    private var isChecking = AtomicBoolean(false)
    private var isDebug = UpdateFlags.enabled
    /**
     * Tracking ids of faces that obtainFaceConfig has finished; backed by a ConcurrentHashMap
     * because the executor adds to it while frame callbacks prune and clear it.
     */
    private var mCompleteSet: MutableSet<Int> = Collections.newSetFromMap(ConcurrentHashMap<Int, Boolean>()) //表示10k1k都全部有了
    private var mFaceChangeObserver: FaceChangeObserver? = FaceChangeObserver()

    /**
     * Per tracking id, how many extra unmatched passes a face has had; starts at 0 on the first
     * miss and is removed once the face matches or is registered.
     */
    private var mRetryMap = mutableMapOf<Int, Int>()
    /**
     * True while a background check from checkFaceConfig is queued or running, so at most one is
     * pending at a time.
     */
    private var mNeedAngleControl = AtomicBoolean(false)

    override fun obtainDetectConfig(mmcvInfo: MMCVInfo) {
        //当前帧和上一帧都没有人脸时不处理
        if (mmcvInfo.videoInfo?.facesinfo_.isNullOrEmpty()) {
            if (mLastMMCVInfo?.videoInfo?.facesinfo_.isNullOrEmpty()) {
                MDLog.i("devlog999", "return")
                return
            }
        }
        mLastMMCVInfo = mmcvInfo
        // Faces have just gone: tell the observer about every finished face, drop cached filters
        // and reset count so the next face starts a new pass.
        if (mmcvInfo.videoInfo == null || mmcvInfo.videoInfo?.facesinfo_ == null || mmcvInfo.videoInfo?.facesinfo_.isNullOrEmpty()) {
            MDLog.i("devlog999", "obtainDetectConfig ==onFaceRemove")
            mFaceChangeObserver?.onFaceRemove(mCompleteSet, mmcvInfo)
            mFaceChangeObserver?.onFaceDetectComplete()
            FilterConfigHelper.getInstance().clearCacheFilterMap()
            mCompleteSet.clear()
            count = 0
            return
        }

        // Checked after the empty-frame handling, so faces leaving are still reported while the
        // preview shows.
        if(filterPreview) {
            return
        }

        obtainUserInfo(mmcvInfo)
    }

    fun updateFacePoint(id: Int, topLeft: PointF, topRight: PointF, bottomLeft: PointF, bottomRight: PointF) {
        ////只有所有人都 识别完成了10k 以及 1k的时候 才开始更新数据
        if (mCompleteSet.size != count) {
            return
        }
        FilterConfigHelper.getInstance().updateFacePoint(id, topLeft, topRight, bottomLeft, bottomRight)
    }

    /**
     * 冲完整的人脸列表 删除 已经消失的人脸
     */
    private fun updateCompleteSet(info: MMCVInfo) {
        // Keeps only finished ids still in this frame, and the observer sees the old full set
        // before it shrinks; for example, finished {3, 7} with faces 7 and 9 now present gives
        // {7}.
        val currentSet = mutableSetOf<Int>().apply {
            for (face in info.videoInfo.facesinfo_) {
                if (mCompleteSet.contains(face.tracking_id_)) {
                    add(face.tracking_id_)
                }
            }
        }
        mFaceChangeObserver?.onFaceRemove(mCompleteSet, info)
        mCompleteSet.clear()
        mCompleteSet.addAll(currentSet)
        currentSet.clear()
    }

    private fun asyncFaceDetect(info: MMCVInfo): Boolean {
        // Nothing to do when every face is finished, which also makes the periodic check in
        // checkFaceConfig do nothing in that case.
        if (count == mCompleteSet.size) {
            return false
        }
        // Format 4 uses 4 channels and every other format uses 1; the same rule is stored on the
        // entity below for the age and gender calls. A null result ends the pass without calling
        // handleError.
        val faceFeatureData10k = MMCVHelper.getInstance()
            .extractBigFeatures(info.format, if (info.format == 4) 4 else 1, info)
            ?: return false
        // The float features are derived from the byte ones, one entry per face index; a null in
        // either goes to handleError, which gives faces placeholder users.
        val faceFeatureData1k = MMCVHelper.getInstance().byteToFloat(faceFeatureData10k)
        val currentFaceFeature = FaceFeatureEntity(faceFeatureData1k, faceFeatureData10k)
        if (currentFaceFeature.faceData10k == null || currentFaceFeature.faceData1k == null) {
            handleError(info)
            return false
        }

        currentFaceFeature.mmcvInfo = info
        currentFaceFeature.format = info.format
        currentFaceFeature.channels = if (info.format == 4) 4 else 1
        obtainInfoFromLocal(currentFaceFeature)
        // For parameters marked isApplicationFirstDetect, a style entry is looked up by age,
        // gender, face shape and skin quality, and its skin intensity and label are copied into
        // the effect; parameters with no entry are left as they are.
        val effects = FilterConfigHelper.getInstance().getFaceParameters().filter {
            it.isApplicationFirstDetect
        }.map { effect ->
            var collectEntity = StyleInfoManager.getFaceJsConfig(
                effect.age,
                effect.gender,
                effect.faceShape,
                effect.skinQuality
            )
            if (collectEntity != null) {
                effect.xCameraWarpLevelParams.recommend_skin_smooth = collectEntity.skinIntensity
                effect.labelInfoBean = collectEntity.labelInfoBean
            }
        }
        // Reports the finished set after matching, which may still be smaller than count if some
        // faces are still retrying.
        mFaceChangeObserver?.onFaceAdd(mCompleteSet)
        return true
    }

    override fun obtainUserInfo(mmcvInfo: MMCVInfo) {
        //人脸数量变化时 重新识别
        if (count != mmcvInfo.videoInfo.facesinfo_.size) {
            mFaceChangeObserver?.onFaceDetectTimeOut()
            count = mmcvInfo.videoInfo.facesinfo_.size
            isChecking.set(true)
            updateCompleteSet(mmcvInfo)
            FilterConfigHelper.getInstance().buildParams(mmcvInfo)
            ThreadPools.singleExecutor.execute(Runnable {
                asyncFaceDetect(mmcvInfo)
                isChecking.set(false)
            })
        }
        //更新磨皮等参数
        FilterConfigHelper.getInstance().applyWarpParams(mmcvInfo)
        checkFaceConfig(mmcvInfo)
    }

    private fun obtainInfoFromLocal(currentFaceFeature: FaceFeatureEntity) {
        // Stored faces are read once per pass and shared by every compare call in the loop.
        val faceInfoList = DBHelperFactory.getUserFaceInfoTable().getUserFaceInfoList()
        // The code relies on feature index i and facesinfo_[i] describing the same face.
        for (i in 0 until currentFaceFeature.faceData1k!!.size) {
            val faceHeight = currentFaceFeature.mmcvInfo!!.height
            val faceWidth = currentFaceFeature.mmcvInfo!!.width
            val singleFaceInfo = currentFaceFeature.mmcvInfo!!.videoInfo.facesinfo_[i]
            val id = singleFaceInfo.tracking_id_
            // Faces that already have completed parameters are skipped, so a face is matched at
            // most once while it stays tracked.
            if (FilterConfigHelper.getInstance()
                    .getFaceDetectCompleteParameters()
                    .filter { it.faceID == id }.isNotEmpty()
            ) {
                continue
            }
            val helpInstance = FilterConfigHelper.getInstance()
            // Faces that FilterConfigHelper judges invalid for this frame size are skipped before
            // any retry is counted.
            if (helpInstance.isFaceInvalid(faceHeight, faceWidth, singleFaceInfo, false)) {
                continue
            }
            ////仅仅在收集特征的时候使用
            if (UserPreference.getBoolean(
                    AppConfig.faceCollectKey(),
                    false
                )
            ) {
                EventPoster.post(FaceDataCollectEvent(currentFaceFeature.faceData10k!!))
            }
            //记录每张脸匹配失败的次数
            if (mRetryMap.containsKey(id)) {
                mRetryMap[id] = mRetryMap[id]!! + 1
            } else {
                mRetryMap[id] = 0
            }
            if (compare(faceInfoList, currentFaceFeature, i)) {
                mRetryMap.remove(id)
                continue
            }

            ///先去找 然后如果没有找到 则把对应的符合 参数要求的 注册一下
            if (mRetryMap[id]!! < FaceDetectConfig.maxFaceCount) {
                continue
            }
            mRetryMap.remove(id)

            // A tracking id without a user gets a new random user, stored with its age, gender, 1k
            // feature as JSON, and yaw and pitch, so later compare and checkValid calls can use
            // them; a tracking id that already has a user reuses that user's id.
            val userId = FilterConfigHelper.getInstance().getUserIdFromMap(id)
            if (TextUtils.isEmpty(userId)) {
                val userBean = UserBean()
                userBean.user_id = UUID.randomUUID().toString()
                userBean.user_index = userBean.user_id

                userBean.age = MMCVHelper.getInstance().getAge(
                    i, currentFaceFeature.format,
                    currentFaceFeature.channels,
                    currentFaceFeature.mmcvInfo
                )
                userBean.gender = MMCVHelper.getInstance().getGender(
                    i, currentFaceFeature.format,
                    currentFaceFeature.channels,
                    currentFaceFeature.mmcvInfo
                )

                DBHelperFactory.getUserTable().insertOrUpdate(userBean)

                val faceInfoBean = UserFaceInfoBean()
                faceInfoBean.user_id = userBean.user_id
                faceInfoBean.user_index = faceInfoBean.user_id

                faceInfoBean.data = Gson().toJson(currentFaceFeature.faceData1k!![i])
                faceInfoBean.update_time = System.currentTimeMillis()
                ////添加角度 用于记录这些信息
                faceInfoBean.yaw = singleFaceInfo.euler_angles_[0].toString()
                faceInfoBean.pitched = singleFaceInfo.euler_angles_[1].toString()

                DBHelperFactory.getUserFaceInfoTable().insert(faceInfoBean)
                // score is omitted here, so the default declared for obtainFaceConfig in
                // IDetectListener applies.
                obtainFaceConfig(
                    userBean, singleFaceInfo = singleFaceInfo,
                    data1k = currentFaceFeature.faceData1k!![i], data10k = currentFaceFeature.faceData10k!![i]
                )
            } else {
                val faceParameter = FilterConfigHelper.getInstance().getFaceParameterFromMap(userId)!!
                val userBean = UserBean()
                userBean.user_id = faceParameter.userId
                obtainFaceConfig(
                    userBean, singleFaceInfo = singleFaceInfo,
                    data1k = currentFaceFeature.faceData1k!![i], data10k = currentFaceFeature.faceData10k!![i]
                )
            }
        }
    }


    private fun compare(
        faceInfoList: List<UserFaceInfoBean>,
        currentFaceFeature: FaceFeatureEntity,
        i: Int
    ): Boolean {
        // Returns on the first stored face at or above similarThreshold in list order, not the
        // best-scoring one; entries missing data, user_id or user_index are skipped, as are those
        // whose data parses to null.
        for (userInfoBean in faceInfoList) {
            if (!TextUtils.isEmpty(userInfoBean.data) && !TextUtils.isEmpty(userInfoBean.user_id) && !TextUtils.isEmpty(
                    userInfoBean.user_index
                )
            ) {
                val user = GsonHelper.getInstance().fromJson(
                    userInfoBean.data,
                    FloatArray::class.java
                )
                if (user != null) {
                    val similar = MMCVHelper.getInstance().compareFeatures(
                        currentFaceFeature.faceData1k!![i],
                        user
                    )
                    //单各人脸匹配一次就结束
                    if (similar >= FaceDetectConfig.similarThreshold) {
                        // A matched face whose user row is missing gets one rebuilt with that user
                        // id; an existing user has age filled only when below 0, and gender only
                        // when 0 or below.
                        var userBean = DBHelperFactory.getUserTable().getUserInfoById(userInfoBean.user_id)
                        if (userBean == null) {
                            userBean = UserBean()
                            userBean.user_id = userInfoBean.user_id
                            userBean.user_index = userInfoBean.user_id
                            userBean.age = MMCVHelper.getInstance().getAge(
                                i, currentFaceFeature.format,
                                currentFaceFeature.channels,
                                currentFaceFeature.mmcvInfo
                            )
                            userBean.gender = MMCVHelper.getInstance().getGender(
                                i, currentFaceFeature.format,
                                currentFaceFeature.channels,
                                currentFaceFeature.mmcvInfo
                            )
                        } else {
                            if (userBean.age < 0) {
                                userBean.age = MMCVHelper.getInstance().getAge(
                                    i, currentFaceFeature.format,
                                    currentFaceFeature.channels,
                                    currentFaceFeature.mmcvInfo
                                )
                            }
                            if (userBean.gender <= 0) {
                                userBean.gender = MMCVHelper.getInstance().getGender(
                                    i, currentFaceFeature.format,
                                    currentFaceFeature.channels,
                                    currentFaceFeature.mmcvInfo
                                )
                            }
                        }
                        DBHelperFactory.getUserTable().insertOrUpdate(userBean)
                        // Refreshing update_time is the only change made to the matched face
                        // record.
                        userInfoBean.update_time = System.currentTimeMillis()
                        DBHelperFactory.getUserFaceInfoTable().insertOrUpdate(userInfoBean)
                        obtainFaceConfig(
                            userBean,
                            similar,
                            currentFaceFeature.mmcvInfo!!.videoInfo.facesinfo_[i],
                            currentFaceFeature.faceData1k!![i],
                            currentFaceFeature.faceData10k!![i]
                        )
                        return true
                    }
                }

            }
        }
        return false
    }


    override fun obtainFaceConfig(
        userBean: UserBean,
        score: Float,
        singleFaceInfo: SingleFaceInfo,
        data1k: FloatArray,
        data10k: ByteArray
    ) {
        // Adding the tracking id here is what marks the face finished for count, updateFacePoint
        // and the skip checks.
        val config = DBHelperFactory.getFaceConfigTable().getFaceConfigById(userBean.user_id)
        mCompleteSet.add(singleFaceInfo.tracking_id_)
        if (config == null) {
            val configBean = FaceConfigBean()
            configBean.userid = userBean.user_id
            configBean.score = score
            // A new config gets a finder colour from the first five entries of the resource array,
            // since nextInt(5) yields 0 to 4, so the array must hold at least five. The boolean
            // passed to updateFilterMap tells it whether the config is new.
            val array = AppContextHolder.getResources().getStringArray(R.array.cax_finder_color_string)
            configBean.finder_color = array[Random(System.currentTimeMillis()).nextInt(5)]
            DBHelperFactory.getFaceConfigTable().insertOrUpdate(configBean)
            FilterConfigHelper.getInstance().updateFilterMap(userBean, configBean, singleFaceInfo, true, data1k, data10k)
        } else {
            FilterConfigHelper.getInstance().updateFilterMap(userBean, config, singleFaceInfo, false, data1k, data10k)
        }
    }

    /**
     * Used when features cannot be produced: every face gets filter parameters without feature
     * data, but no tracking id enters mCompleteSet, so count and the set stay unequal.
     */
    private fun handleError(info: MMCVInfo) {
        isChecking.set(false)
        FilterConfigHelper.getInstance().buildParams(info)
        val currentSet = mutableSetOf<Int>()
        for (i in 0 until info.videoInfo.facesinfo_.size) {
            val faceInfo = info.videoInfo.facesinfo_[i]
            currentSet.add(faceInfo.tracking_id_)
            val userId = FilterConfigHelper.getInstance().getUserIdFromMap(faceInfo.tracking_id_)
            if (TextUtils.isEmpty(userId)) {
                // New users here exist only in FilterConfigHelper; nothing is written to the user
                // or config tables.
                val userBean = UserBean()
                userBean.user_id = UUID.randomUUID().toString()
                val configBean = FaceConfigBean()
                configBean.userid = userBean.user_id
                val array = AppContextHolder.getResources().getStringArray(R.array.cax_finder_color_string)
                configBean.finder_color = array[Random(System.currentTimeMillis()).nextInt(5)]
                FilterConfigHelper.getInstance().updateFilterMap(userBean, configBean, faceInfo, true,null,null)

                //旋转90°或270°时 宽高互换
                val hasRotation90 = info.restoreDegree % 90 == 0 && info.restoreDegree % 180 != 0
                val faceWidth = if (hasRotation90) info.height else info.width
                val faceHeight = if (hasRotation90) info.width else info.height
                FilterConfigHelper.getInstance().setPreviewWidth2(userBean.user_id, faceWidth)
                FilterConfigHelper.getInstance().setPreviewHeight2(userBean.user_id, faceHeight)
                // Marks this user as an error face, which makes reset() keep the finished set and
                // cached filters.
                FilterConfigHelper.getInstance().setErrorFace2(userBean.user_id)
            } else {

                val faceParameter = FilterConfigHelper.getInstance().getFaceParameterFromMap(userId)!!
                val userBean = UserBean()
                userBean.user_id = faceParameter.userId
                val configBean = FaceConfigBean()
                configBean.userid = userBean.user_id
                configBean.finder_color = faceParameter.finderColor
                FilterConfigHelper.getInstance().updateFilterMap(userBean, configBean, faceInfo, false,null,null)
            }
        }
        // Reports every current tracking id rather than mCompleteSet, since none were added to it
        // here.
        mFaceChangeObserver?.onFaceAdd(currentSet)

    }

    /**
     * Writes each face's byte array one after another into a cache-directory file, so the file
     * size is the sum of the array lengths; use closes the stream even on failure.
     */
    private fun writeFile10K(fileName: String, data: Array<ByteArray>) {
        val file = File(StoragePaths.getCacheDir(), fileName)
        if (file.exists()) {
            file.createNewFile()
        }
        FileOutputStream(file).use { outputStream ->
            for (d in data) {
                outputStream.write(d)
            }
            outputStream.flush()
        }
    }

    /**
     * Writes only the first face's float values, one per line, to a cache-directory file; write
     * failures are caught and ignored.
     */
    private fun writeFile1K(fileName: String, data: Array<FloatArray>) {
        val file = File(StoragePaths.getCacheDir(), fileName)
        if (file.exists()) {
            file.createNewFile()
        }
        val stringBuffer = StringBuffer()
        for (d in data[0]) {
            stringBuffer.append(d)
            stringBuffer.append("\n")
        }
        try {
            val writer = FileWriter(file)
            writer.write(stringBuffer.toString())
            writer.flush()
            writer.close()
        } catch (e: Exception) {
        }
    }

    private fun checkFaceConfig(info: MMCVInfo) {
        if (!FaceDetectConfig.addBackgroundFaceChecker) {
            return
        }
        if (mNeedAngleControl.get()) {
            return
        }
        //每隔固定帧数检查一次
        mFaceCount++
        if (mFaceCount % MediaConstants.faceDetectInterval != 0) {
            return
        }
        mFaceCount = 0
        mNeedAngleControl.set(true)
        // The check runs on ThreadPools.singleExecutor, the same executor as detection passes, and
        // clears the flag when done so the next interval can queue another.
        ThreadPools.singleExecutor.execute(Runnable {
            val faceInfoList = DBHelperFactory.getUserFaceInfoTable().getUserFaceInfoList()
            // Matching reruns if any face is at least 10 degrees from every stored angle, and
            // asyncFaceDetect still returns at once when all faces are finished.
            if (info.videoInfo.facesinfo_.any { checkValid(faceInfoList, it) }) {
                asyncFaceDetect(info)
            }
            mNeedAngleControl.set(false)
        })
    }

    /**
     * 检查当前脸部角度与已保存的脸部角度是否都相差10°以上
     */
    private fun checkValid(faceInfoList: List<UserFaceInfoBean>, currentFaceFeature: SingleFaceInfo): Boolean {
        // Measures straight-line distance in the yaw-pitch plane to each stored face of any user;
        // an empty list gives true, and a missing stored angle counts as 0. For example, stored
        // yaw 5 and pitch 0 against current yaw 11 and pitch 8 give sqrt(36 + 64) = 10, which is
        // not below 10, so that entry allows the face.
        val thresHold = 10.0f
        val faceYaw = currentFaceFeature.euler_angles_[0]
        val facePitch = currentFaceFeature.euler_angles_[1]
        var valid = true
        faceInfoList.forEach {
            //上张脸部角度值
            val lastFaceY = if (TextUtils.isEmpty(it.yaw)) 0.0f else it.yaw.toFloat()
            val lastFaceP = if (TextUtils.isEmpty(it.pitched)) 0.0f else it.pitched.toFloat()
            val angle = kotlin.math.sqrt(((lastFaceY - faceYaw) * (lastFaceY - faceYaw) + ((lastFaceP - facePitch) * (lastFaceP - facePitch))).toDouble())

            if (angle < thresHold) {
                valid = false
            }
        }
        return valid
    }

}
