/*
 * Detects faces in a photo picked from the album, matches each face to stored users by feature
 * similarity, and caches a filter configuration per face. obtainDetectConfig sends a result that
 * has faces to obtainUserInfo. A result with no faces clears the cache once and notifies the
 * observer. obtainUserInfo runs feature extraction on a single background executor and waits up to
 * one second for it. The worker then calls obtainInfoFromLocal, which uses compare or creates a
 * user, and obtainFaceConfig loads or creates a FaceConfigBean and passes it to
 * FilterConfigHelper. mFaceCount and mDetectState carry state between calls until reset() clears
 * them.
 */
package com.talvetra.camerax.config

import android.text.TextUtils
import com.core.glcore.cv.MMCVInfo
import com.google.gson.Gson
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.db.DBHelperFactory
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.foundation.gui.interfaces.IPhotoDetectListener
import com.talvetra.camerax.gui.db.FaceConfigBean
import com.talvetra.camerax.gui.db.UserBean
import com.talvetra.camerax.gui.db.UserFaceInfoBean
import com.talvetra.camerax.LogTags
import com.talvetra.camerax.media.FaceFeatureEntity
import com.talvetra.camerax.media.MMCVHelper
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.api.base.GsonHelper
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.mdlog.MDLog
import com.momocv.SingleFaceInfo
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * @description 相册选择图片检测，缓存检测结果
 */
class PhotoDetectHelper private constructor() : IPhotoDetectListener {

    companion object {

        /**
         * Synchronized lazy init, so concurrent first calls still build exactly one helper.
         */
        val instance: PhotoDetectHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {

            PhotoDetectHelper()

        }

        fun getLazyInstance() = instance

    }

    /**
     * 人脸数
     */
    private var mFaceCount: Int = 0

    /**
     * Detection states read by the no-face branch of obtainDetectConfig and set back to idle by
     * reset().
     */
    private val DETECT_STATE_IDLE = -1
    private val DETECT_STATE_DETECTING = 1
    private val DETECT_STATE_COMPLETE = 0
    private val DETECT_STATE_FAIL = 2

    //默认是未开始
    private var mDetectState = DETECT_STATE_IDLE

    /**
     * Passing null features makes the worker in obtainUserInfo extract them from the frame itself.
     */
    override fun obtainDetectConfig(mmcvInfo: MMCVInfo) {

        obtainDetectConfig(mmcvInfo, null)

    }


    override fun obtainDetectConfig(
        mmcvInfo: MMCVInfo,
        faceData10K: Array<ByteArray>?
    ) {

        // A null videoInfo, a null face list or an empty face list all count as "no faces" and
        // take the else branch.
        if (mmcvInfo.videoInfo != null && mmcvInfo.videoInfo.facesinfo_ != null && mmcvInfo.videoInfo.facesinfo_.size != 0) {

            // An empty feature array is treated like null, so extraction happens in the
            // background.
            if (faceData10K == null || faceData10K.size == 0) {
                obtainUserInfo(mmcvInfo)
            } else {
                obtainUserInfo(mmcvInfo, faceData10K)
            }

        } else {

            // This branch runs only while idle: it sets DETECTING, so later empty results do
            // nothing until reset(). Zeroing mFaceCount means the next result with one or more
            // faces differs from it and triggers extraction again.
            if (mDetectState === DETECT_STATE_IDLE) {
                mFaceCount = 0
                mDetectState = DETECT_STATE_DETECTING
                FilterConfigHelper.getInstance().clearCacheFilterMap()
                if (mFaceChangeObserver != null) {
                    mFaceChangeObserver!!.onPhotoDetectComplete()
                }
            }
        }

    }


    override fun obtainUserInfo(mmcvInfo: MMCVInfo) {

        obtainUserInfo(mmcvInfo, null)

    }


    /**
     * 获取userinfo
     *
     * @param mmcvInfo
     */
    override fun obtainUserInfo(
        mmcvInfo: MMCVInfo,
        faceData10K: Array<ByteArray>?
    ) {

        // The caller must already have checked that videoInfo and facesinfo_ are non-null.
        // Extraction reruns only when the face count changes: two results with one face each
        // extract once, and the second goes straight to applyWarpParams.
        if (mFaceCount != mmcvInfo.videoInfo.facesinfo_.size) {

            mFaceCount = mmcvInfo.videoInfo.facesinfo_.size

            // This lock and condition belong to this call only and are the handshake between the
            // worker and the waiting caller. The signalled flag covers the case where the worker
            // finishes before the caller takes the lock.
            val lock = ReentrantLock()
            val condition = lock.newCondition()
            var signalled = false

            // Runs on the calling thread before the worker is queued, so faceParameters is built
            // before the worker filters it below.
            FilterConfigHelper.getInstance().buildParams(mmcvInfo)

            //后台线程提取人脸特征，当前线程最多等待1秒
            ThreadPools.singleExecutor.execute {

                lock.lock()

                try {

                    // Precomputed features are used as given; otherwise extraction uses data type
                    // 4 for format 4 and 1 for any other format.
                    val data10K =
                        if (faceData10K == null || faceData10K.isEmpty()) MMCVHelper.getInstance()
                            .extractBigFeatures(
                                mmcvInfo.format,
                                if (mmcvInfo.format == 4) 4 else 1, mmcvInfo
                            ) else faceData10K

                    // A failed extraction returns here, but the finally block still signals, so
                    // the caller stops waiting at once instead of after the full second.
                    data10K ?: return@execute


                    // byteToFloat takes an array of nullable byte arrays, so the non-null array is
                    // cast to that type.
                    @Suppress("UNCHECKED_CAST")
                    val data1K = MMCVHelper.getInstance().byteToFloat(data10K as Array<ByteArray?>)

                    val faceFeatureEntity = FaceFeatureEntity(data1K, data10K)

                    // Both the 1K and the 10K features are indexed per face later, so the entity
                    // is dropped if either is missing.
                    if (faceFeatureEntity.faceData10K == null || faceFeatureEntity.faceData1k == null) {
                        return@execute
                    }

                    faceFeatureEntity.mmcvInfo = mmcvInfo
                    faceFeatureEntity.format = mmcvInfo.format
                    // The data type is 4 for format 4 (RGBA), as in the extraction above, and 1 otherwise.
                    faceFeatureEntity.dataType = if (mmcvInfo.format == 4) 4 else 1

                    // Does the matching, the database writes and the filter cache updates for
                    // every face in the frame.
                    obtainInfoFromLocal(faceFeatureEntity)

                    //初始化JS
                    FilterConfigHelper.getInstance().faceParameters.filter {


                        // Only parameters flagged as a first detection receive style info; map is
                        // used for its side effects and its result is not kept.
                        it.isApplicationFirstDetect

                    }.map {

                        // Style is looked up by age, gender, face shape and skin quality; a null
                        // result leaves the parameter unchanged.
                        val baseStyleInfo = StyleInfoManager.getFaceJsConfig(
                            it.age,
                            it.gender,
                            it.faceShape,
                            it.skinQuality
                        )

                        // Copies the style's skin intensity into the recommended smoothing level
                        // and attaches its label info.
                        baseStyleInfo?.also { bean ->

                            it.xCameraWarpLevelParams.recommend_skin_smooth = bean.skinIntensity

                            it.setLabelInfoBean(bean.labelInfoBean)

                        }


                    }

                } finally {
                    // Set in finally so the waiting caller is released on every path, including
                    // early returns and exceptions.
                    signalled = true
                    condition.signal()
                    lock.unlock()
                }
            }

            try {
                lock.lock()
                // Waits at most 1000 ms. If the worker is still running after that, the caller
                // goes on and notifies the observer before the faces are fully configured.
                if (!signalled) condition.awaitNanos(TimeUnit.MILLISECONDS.toNanos(1000))
            } catch (e: InterruptedException) {
                // An interrupted wait is only logged; the finally block still notifies and
                // unlocks.
                MDLog.printErrStackTrace(LogTags.tag, e)
            } finally {
                // The observer is notified however the wait ends: by signal, by timeout or by
                // interruption.
                if (mFaceChangeObserver != null) {
                    mFaceChangeObserver!!.onPhotoDetectComplete()
                }
                lock.unlock()
            }
        }

        // Runs on every call, even when the face count has not changed and no extraction happened.
        FilterConfigHelper.getInstance().applyWarpParams(mmcvInfo)
    }


    /**
     * Walks the faces by index, assuming faceData1k and facesinfo_ hold the faces in the same
     * order.
     */
    private fun obtainInfoFromLocal(faceFeature: FaceFeatureEntity) {
        val mObtainFaceInfos = DBHelperFactory.getUserFaceInfoTable().getUserFaceInfoList()
        val faceNum = faceFeature.faceData1k!!.size
        for (i in 0 until faceNum) {
            val faceInfo = faceFeature.mmcvInfo!!.videoInfo.facesinfo_[i]
            val trackingId = faceInfo.tracking_id_
            // compare has already saved and configured the matched face, so there is nothing more
            // to do for it.
            if (compare(mObtainFaceInfos, faceFeature, i)) {
                continue  // 已匹配，跳过
            }
            val userIndex = FilterConfigHelper.getInstance().getUserIdFromMap(trackingId)
            // The tracking id has no user and photoReedit is set, so a new user with a random UUID
            // is saved to both tables. The face row stores the 1K feature as JSON, and euler
            // angles 0 and 1 as yaw and pitch.
            if (TextUtils.isEmpty(userIndex) && StateManager.Recorder.instance.photoReedit) {
                val userBean = UserBean().apply {
                    user_id = UUID.randomUUID().toString()
                    user_index = user_id
                    age = MMCVHelper.getInstance().getAge(
                        i, faceFeature.format, faceFeature.dataType,
                        faceFeature.mmcvInfo
                    )
                    gender = MMCVHelper.getInstance().getGender(
                        i, faceFeature.format, faceFeature.dataType,
                        faceFeature.mmcvInfo
                    )
                }
                DBHelperFactory.getUserTable().insert(userBean)
                val faceInfoBean = UserFaceInfoBean().apply {
                    user_id = userBean.user_id
                    user_index = user_id
                    data = Gson().toJson(faceFeature.faceData1k!![i])
                    update_time = System.currentTimeMillis()
                    yaw = (faceInfo.euler_angles_[0]).toString()
                    pitched = (faceInfo.euler_angles_[1]).toString()
                }
                DBHelperFactory.getUserFaceInfoTable().insert(faceInfoBean)
                obtainFaceConfig(
                    userBean, singleFaceInfo = faceInfo,
                    data1k = faceFeature.faceData1k!![i], data10k = faceFeature.faceData10K!![i]
                )
            } else if (TextUtils.isEmpty(userIndex)) {
                // No user for this tracking id and no re-edit: a new user is built for
                // configuration only and is not written to the user or face table.
                val userBean = UserBean().apply {
                    user_id = UUID.randomUUID().toString()
                    user_index = user_id
                    age = MMCVHelper.getInstance().getAge(
                        i, faceFeature.format, faceFeature.dataType,
                        faceFeature.mmcvInfo
                    )
                    gender = MMCVHelper.getInstance().getGender(
                        i, faceFeature.format, faceFeature.dataType,
                        faceFeature.mmcvInfo
                    )
                }
                obtainFaceConfig(
                    userBean, singleFaceInfo = faceInfo,
                    data1k = faceFeature.faceData1k!![i], data10k = faceFeature.faceData10K!![i]
                )
            } else {
                // The tracking id already maps to a cached parameter, so its user id is reused and
                // only that field is set on the bean.
                val parameter = FilterConfigHelper.getInstance().getFaceParameterFromMap(userIndex)
                val userBean = UserBean().apply {
                    user_id = parameter!!.userId
                }
                obtainFaceConfig(
                    userBean, singleFaceInfo = faceInfo,
                    data1k = faceFeature.faceData1k!![i], data10k = faceFeature.faceData10K!![i]
                )
            }
        }
    }

    /**
     * Linear scan over the stored faces. The first one that scores at or above
     * AppConfig.similarThreshold becomes the match, and later entries are not checked.
     */
    private fun compare(
        faceInfoList: List<UserFaceInfoBean>,
        faceFeature: FaceFeatureEntity,
        index: Int
    ): Boolean {
        for (faceInfo in faceInfoList) {
            // Rows missing feature data, user_id or user_index are skipped, and so are rows whose
            // JSON does not parse to a float array.
            if (TextUtils.isEmpty(faceInfo.data) || TextUtils.isEmpty(faceInfo.user_id) || TextUtils.isEmpty(
                    faceInfo.user_index
                )
            ) {
                continue
            }
            val fs =
                GsonHelper.getInstance().fromJson(faceInfo.data, FloatArray::class.java) ?: continue
            val score = MMCVHelper.getInstance().compareFeatures(
                faceFeature.faceData1k!![index], fs
            )
            // A score equal to the threshold counts as a match.
            if (score < AppConfig.similarThreshold) {
                continue
            }
            // If the user row is gone it is rebuilt from the matched face row. A stored age below
            // 0 or a gender of 0 or below is recomputed from this frame.
            var userBean = DBHelperFactory.getUserTable().getUserInfoById(faceInfo.user_id)
            if (userBean == null) {
                userBean = UserBean().apply {
                    user_id = faceInfo.user_id
                    user_index = user_id
                    age = MMCVHelper.getInstance().getAge(
                        index, faceFeature.format, faceFeature.dataType,
                        faceFeature.mmcvInfo
                    )
                    gender = MMCVHelper.getInstance().getGender(
                        index, faceFeature.format, faceFeature.dataType,
                        faceFeature.mmcvInfo
                    )
                }
            } else {
                if (userBean.age < 0) {
                    userBean.age = MMCVHelper.getInstance().getAge(
                        index, faceFeature.format, faceFeature.dataType,
                        faceFeature.mmcvInfo
                    )
                }
                if (userBean.gender <= 0) {
                    userBean.gender = MMCVHelper.getInstance().getGender(
                        index, faceFeature.format, faceFeature.dataType,
                        faceFeature.mmcvInfo
                    )
                }
            }
            // Writes the user back, so rebuilt or filled-in fields are saved.
            DBHelperFactory.getUserTable().insert(userBean)
            // Refreshing update_time marks the stored face as seen again.
            faceInfo.update_time = System.currentTimeMillis()
            DBHelperFactory.getUserFaceInfoTable().insertOrUpdate(faceInfo)
            val singleFaceInfo = faceFeature.mmcvInfo!!.videoInfo.facesinfo_[index]
            obtainFaceConfig(
                userBean, score, singleFaceInfo,
                faceFeature.faceData1k!![index], faceFeature.faceData10K!![index]
            )
            return true
        }
        return false
    }

    /**
     * Loads the config by user id. If none exists, a new one is created, saved and cached with
     * true; an existing one is cached with false, and its stored score is left unchanged.
     */
    override fun obtainFaceConfig(
        userBean: UserBean,
        score: Float,
        singleFaceInfo: SingleFaceInfo,
        data1k: FloatArray,
        data10k: ByteArray
    ) {

        val faceConfigBean = DBHelperFactory.getFaceConfigTable().getFaceConfigById(userBean.user_id)

        if (faceConfigBean == null) {
            //创建一个新的
            val faceConfigBean = FaceConfigBean().apply {
                userid = userBean.user_id
                this.score = score
                //给face分配一个取景器颜色
                val colorIndex = Random(System.currentTimeMillis()).nextInt(5)
                finder_color =
                    AppContextHolder.getResources().getStringArray(R.array.cax_finder_color_string)[colorIndex]
            }
            DBHelperFactory.getFaceConfigTable().insert(faceConfigBean)
            //缓存
            FilterConfigHelper.getInstance()
                .updateFilterMap(userBean, faceConfigBean, singleFaceInfo, true, data1k, data10k)
        } else {
            FilterConfigHelper.getInstance()
                .updateFilterMap(userBean, faceConfigBean, singleFaceInfo, false, data1k, data10k)
        }

    }

    /**
     * 重置
     */
    fun reset() {
        // Returns to idle with no faces, so the next empty result notifies the observer again and
        // the next result with faces re-extracts.
        mDetectState = DETECT_STATE_IDLE
        mFaceCount = 0
    }


    /**
     * 脸型回调监听
     */
    private var mFaceChangeObserver: FaceChangeObserver? = FaceChangeObserver()


}
