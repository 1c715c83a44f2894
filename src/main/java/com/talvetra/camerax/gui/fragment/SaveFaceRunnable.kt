/*
 * Does one of two jobs, chosen by the constructor that built it. Built with a RecordFragment, it
 * sends analytics for a just-captured photo; built with an AlbumSaveFaceFragment, it deletes the
 * clicked face from the database and reloads the list. The capture path stores a new random id
 * globally and tracks the photo settings. It then tracks the dominant face's gender, each face's
 * gender, the faces whose style was changed, and finally whether every detected face was matched.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.foundation.api.beans.PhotoVideoInfo
import com.talvetra.camerax.foundation.analytics.EventTracker
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.filter.preview.PresetFilterManager
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.gui.db.DokiFaceBean
import com.talvetra.foundation.util.StringUtils

/**
 * Records the analytics of a captured photo and of the detected faces, or, built for the album's
 * face page, deletes the clicked face.
 */
class SaveFaceRunnable private constructor(private val recordFragment: RecordFragment?, private val albumFragment: AlbumSaveFaceFragment?) : Runnable {
    /**
     * Exactly one of the two fragments is non-null, and run uses that to pick its path.
     */
    constructor(fragment: RecordFragment) : this(fragment, null)
    constructor(fragment: AlbumSaveFaceFragment) : this(null, fragment)

    override fun run() {
        if (albumFragment != null) {
            deleteFace(albumFragment)
            return
        }
        // Reaching this line means the RecordFragment constructor was used, so recordFragment is
        // set.
        val fragment = recordFragment!!
        // A fresh 32-character random id is stored in the global state before any tracking.
        val weiboId = StringUtils.randomString(32)
        StateManager.Global.instance.weiboid = weiboId

        val photoInfo = PhotoVideoInfo()
        photoInfo.setBlur_amount(0f)
        photoInfo.setCapture_delay(fragment.getCaptureDelay())
        photoInfo.setCamera_position(fragment.getCameraPosition())
        photoInfo.setIs_auto_save_enabled(fragment.getIsAutoSaveEnabled())
        photoInfo.setIs_touchsreen_capture_enabled(fragment.getIsTouchscreenCaptureEnabled())
        photoInfo.setEffectname(StateManager.Global.instance.EFFECT_NAME)
        photoInfo.setAspect(StateManager.Recorder.instance.aspectRatio.toString())
        photoInfo.setFiltername(
            PresetFilterManager.getInstance().getFilterNameByIndex(
                fragment.context!!,
                StateManager.Recorder.instance.index
            )
        )

        EventTracker.trackPhotoInfo(photoInfo)

        // The gender comes from the face shape that appears most often for the user id read from
        // the helper's map.
        val gender = fragment.getFaceGender(
            FilterConfigHelper.getInstance().getMostAppearFaceShape(
                FilterConfigHelper.getInstance().getUserIdFromMap()
            )
        )
        EventTracker.trackFirstFaceGender(gender)

        val faceParameters = FilterConfigHelper.getInstance().getFaceParameters()
        if (faceParameters != null && faceParameters.isNotEmpty()) {
            for (parameter in faceParameters) {
                EventTracker.trackShotFaceGender(parameter.getGender())
            }
        }

        if (faceParameters != null && faceParameters.isNotEmpty()) {
            for (parameter in faceParameters) {
                // Only faces whose parameters were changed count as custom-style shots.
                if (parameter.isParamsChanged()) {
                    EventTracker.trackCustomStyleShot(parameter)
                }
            }
        }

        val completeParams = FilterConfigHelper.getInstance().getFaceDetectCompleteParameters()
        // When the face list and the detect-complete list differ in size (for example 3 faces but
        // 2 complete), the shot counts as having an unknown face id. Equal sizes or an empty face
        // list give a tap shot.
        if (faceParameters.isNotEmpty() && faceParameters.size != completeParams.size) {
            EventTracker.trackShotUnknownFaceId()
        } else {
            EventTracker.trackTapShot()
        }
    }

    private fun deleteFace(fragment: AlbumSaveFaceFragment) {
        // clickedPos must index faceList, or this lookup throws.
        val userId = fragment.faceList[fragment.clickedPos].userId
        AlbumHelper.instance.deleteFaceFromDb(userId)
        // After deletion the fragment reloads, so the list no longer shows the removed face.
        fragment.loadData()
    }
}
