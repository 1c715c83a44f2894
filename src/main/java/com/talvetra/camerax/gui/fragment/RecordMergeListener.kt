package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.media.multimerge.MultiMergeListener

/**
 * The merge of the recorded segments: its progress shows in the saving dialog, the merged file
 * goes on to the watermark step, and a failed merge releases the recording flag as the other
 * merge failures do.
 */
internal class RecordMergeListener(private val fragment: RecordFragment, private val showProgress: Boolean,
                                   private val mergedPath: String) : MultiMergeListener {

    override fun onProgress(progress: Int) {
        if (showProgress) {
            fragment.activity!!.runOnUiThread { fragment.updateProgress(progress.toString()) }
        }
    }

    override fun onError(msg: String) {
        fragment.activity!!.runOnUiThread {
            fragment.hideProgressDialog()
            fragment.isRecording.set(false)
            BaseToast.showTextDefault(fragment.resources.getString(R.string.cax_merge_records_failed))
        }
    }

    override fun onFinish() {
        fragment.activity!!.runOnUiThread { fragment.addWaterMark(mergedPath, showProgress) }
    }
}
