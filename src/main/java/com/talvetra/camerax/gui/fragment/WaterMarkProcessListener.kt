package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.media.IProcessVideoListener

class WaterMarkProcessListener internal constructor(internal val fragment: RecordFragment, internal val showProgress: Boolean, private val savePath: String) : IProcessVideoListener {

    override fun onProcessProgress(progress: Int) {
        if (!showProgress) {
            return
        }
        fragment.activity!!.runOnUiThread(Runnable {
            fragment.updateProgress(progress.toString())
        })
    }

    /**
     * Reports the savePath given at construction, not the path argument, then clears the
     * fragment's recorded segments.
     */
    override fun onProcessSuccess(path: String) {
        fragment.onSavePathReady(savePath)
        fragment.mRecordVideos.clear()
        // The watermarked file goes on to the video preview.
        fragment.activity!!.runOnUiThread(Runnable {
            fragment.mListener?.onVideoReady(path, fragment.mRecordVideosDuration)
        })
    }
}
