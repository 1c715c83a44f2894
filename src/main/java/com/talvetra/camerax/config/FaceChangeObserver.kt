/*
 * Turns per-frame sets of face tracking ids into face add and remove events. It keeps the userIds
 * treated as present in mCurrentDetectFace, so each face is announced once until it is removed.
 * Ids are mapped to face parameters through FilterConfigHelper, and ids without a parameter are
 * ignored. It also posts detect-complete, timeout and photo-complete events, and destroy clears
 * all tracking state.
 */
package com.talvetra.camerax.config

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.CameraXConstants
import com.talvetra.camerax.gui.event.FaceDetectCompleteEvent
import com.talvetra.camerax.gui.event.FaceDetectEvent
import com.talvetra.camerax.gui.event.PhotoDetectCompleteEvent
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.mdlog.MDLog

/**
 * 人脸新增移除的观察者
 */
class FaceChangeObserver{
    /**
     * Cleared at the start of each onFaceRemove, so the posted list holds only that call's
     * removals; mAddFaces works the same way for onFaceAdd.
     */
    private val mRemoveFaces: MutableList<String> = ArrayList()
    private val mAddFaces: MutableList<String> = ArrayList()
    /**
     * UserIds currently present: onFaceAdd adds to it, while onFaceRemove and destroy take entries
     * out.
     */
    private val mCurrentDetectFace: MutableList<String> = ArrayList()
    fun onFaceAdd(detected: Set<Int>) {
        if (detected.isEmpty()) {
            return
        }
        mAddFaces.clear()
        for (id in detected) {
            val parameter = FilterConfigHelper.getInstance().findFaceParameter(id)
            // The duplicate check is keyed by userId, so a second tracking id that maps to the
            // same userId is skipped.
            if (parameter == null || mCurrentDetectFace.contains(parameter.userId)) {
                continue
            }
            mCurrentDetectFace.add(parameter.userId)
            mAddFaces.add(parameter.userId)
            MDLog.i(CameraXConstants.LogTags.FACE, "onFaceAdd userid === " + parameter.userId)
        }
        if (mAddFaces.isNotEmpty()) {
            EventPoster.post(FaceDetectEvent(FaceDetectEvent.Type.FACE_ADD, mAddFaces))
        }
    }

    fun onFaceRemove(detected: Set<Int>, mmcvInfo: MMCVInfo?) {
        // An empty set clears every present face without posting a remove event.
        if(detected.isEmpty()){
            mCurrentDetectFace.clear()
            MDLog.i(CameraXConstants.LogTags.FACE, "step --- 1")
            return
        }
        mRemoveFaces.clear()
        for (id in detected) {
            MDLog.i(CameraXConstants.LogTags.FACE, "step --- 2")
            // An id counts as gone only when no face in mmcvInfo carries that tracking id; a null
            // mmcvInfo or a missing face list also counts as gone.
            val collect = mmcvInfo?.videoInfo?.facesinfo_?.filter { it -> it.tracking_id_ == id }
            if (collect == null || collect.isEmpty()) {
                MDLog.i(CameraXConstants.LogTags.FACE, "step --- 3")
                val parameter = FilterConfigHelper.getInstance().findFaceParameter(id) ?: continue
                mCurrentDetectFace.remove(parameter.userId)
                mRemoveFaces.add(parameter.userId)
                // Also resets the stored face points for that userId.
                FilterConfigHelper.getInstance().resetFacePoint(parameter.userId)
                MDLog.i(CameraXConstants.LogTags.FACE, "onFaceRemove userid === " + parameter.userId)
            }
            MDLog.i(CameraXConstants.LogTags.FACE, "step --- 4")
        }
        MDLog.i(CameraXConstants.LogTags.FACE, "step --- 5")
        if (mRemoveFaces.isNotEmpty()) {
            EventPoster.post(FaceDetectEvent(FaceDetectEvent.Type.FACE_REMOVE, mRemoveFaces))
        }
    }

    fun onFaceDetectTimeOut() {
        val time = System.currentTimeMillis()
        for (parameter in FilterConfigHelper.getInstance().faceParameters) {
            // Posts one timeout event per incomplete face whose detection began at least 1000 ms
            // ago; for example, a detectTime 1200 ms back fires. Several such faces fire several
            // events in one call.
            if (!parameter.isFaceDetectComplete) {
                val offset = time - parameter.detectTime
                //检测不完整大于一秒抛出超时事件
                if (offset >= 1000) {
                    EventPoster.post(FaceDetectCompleteEvent(true))
                }
            }
        }
    }

    /**
     * false marks normal completion, while the timeout path passes true.
     */
    fun onFaceDetectComplete() {
        EventPoster.post(FaceDetectCompleteEvent(false))
    }

    fun onPhotoDetectComplete(){
        EventPoster.post(PhotoDetectCompleteEvent())
    }

    fun destroy() {
        mRemoveFaces.clear()
        mAddFaces.clear()
        mCurrentDetectFace.clear()
    }

}
