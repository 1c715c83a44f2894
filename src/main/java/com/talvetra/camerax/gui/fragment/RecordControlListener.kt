package com.talvetra.camerax.gui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.gui.view.IRecordControlViewListener
import com.talvetra.camerax.gui.view.RecordControlView
import com.talvetra.foundation.gui.activity.BasePermissionActivity
import com.talvetra.foundation.permission.PermissionType
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.FileUtils

class RecordControlListener(internal val fragment: RecordFragment) : IRecordControlViewListener {

    /**
     * Cancels in the presenter first, then deletes the segment files.
     */
    override fun onBackClick() {
        fragment.presenter.cancelRecord()
        fragment.deleteSubVideos()
    }

    /**
     * The camera callback here goes straight to the camera settings screen.
     */
    override fun onRecordPrepared() {
        PermissionType.CAMERA.withCallback(ManualCameraPermissionGrantListener(this))
                .request(fragment.activity as BasePermissionActivity)
    }

    override fun onTakePhoto() {
        // Starts with the camera request; its callback then asks for the microphone, so a photo
        // goes through both requests.
        PermissionType.CAMERA.withCallback(MicrophonePermissionGrantListener(this))
                .request(fragment.activity as BasePermissionActivity)
    }

    override fun onRecordStop() {
        fragment.stopRecord()
        fragment.showTopControlView(true)
        fragment.requireView().findViewById<RelativeLayout>(R.id.fl_topContainner).visibility = View.VISIBLE
        fragment.requireView().findViewById<FrameLayout>(R.id.bottomControlLayout).visibility = View.VISIBLE
        fragment.showBottomControlView(true)
    }

    override fun onFinalClick() {
        // An empty list resets the recording flag and shows the merge failure toast.
        if (fragment.mRecordVideos.isEmpty()) {
            fragment.isRecording.set(false)
            BaseToast.showTextDefault(fragment.resources.getString(R.string.cax_merge_records_failed))
            return
        }
        val path = fragment.mRecordVideos[0]
        // Copied before the clear below, so the merge still gets every segment; e.g. three paths
        // stay three.
        val paths = ArrayList(fragment.mRecordVideos)
        val recordTime = fragment.mRecordVideosDuration
        // The merge takes every segment in its order; the list is cleared before the check of the
        // first file, so a missing file drops them all.
        fragment.mRecordVideos.clear()
        if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
            // Holds the inverse of the stored preview setting: the default false gives true, which
            // skips the pause and resume.
            val cameraPreview = !UserPreference.getBoolean(AppConfig.keyCameraPreview, false)
            if (!cameraPreview) {
                fragment.pausePreview()
                fragment.resumePreview()
            }
            // With merging off (the default is on), only the first segment's path and the recorded
            // duration reach the presenter.
            if (UserPreference.getBoolean(AppConfig.keyUseMerge, true)) {
                fragment.startMerge(paths, cameraPreview)
            } else {
                fragment.pausePreview()
                val presenterOrNull = fragment.getPresenter()
                presenterOrNull?.mergeRecords(path, cameraPreview, recordTime)
            }
        } else {
            fragment.isRecording.set(false)
            BaseToast.showTextDefault(fragment.resources.getString(R.string.cax_merge_records_failed))
        }
    }

    override fun onRemoveClick() {
        if (fragment.mRecordVideos.isEmpty()) {
            return
        }
        // Deletes the newest segment's file, then drops it from the list; e.g. three segments
        // leave two, and the progress stays as it is.
        fragment.deleteCacheVideo(fragment.mRecordVideos[fragment.mRecordVideos.size - 1])
        fragment.mRecordVideos.removeAt(fragment.mRecordVideos.size - 1)
        // Only when the last segment is gone do the progress and layout return to the start state.
        if (fragment.mRecordVideos.isEmpty()) {
            fragment.requireView().findViewById<RecordControlView>(R.id.recordControlView).resetProgress()
            fragment.requireView().findViewById<RelativeLayout>(R.id.fl_topContainner).visibility = View.VISIBLE
            fragment.requireView().findViewById<FrameLayout>(R.id.bottomControlLayout).visibility = View.VISIBLE
            fragment.showBottomControlView(true)
        }
    }

}
