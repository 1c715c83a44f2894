package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.media.IProcessVideoListener

class WaterMarkProcessListener internal constructor(internal val fragment: RecordFragment, internal val showProgress: Boolean, private val savePath: String) : IProcessVideoListener {

    override fun onProcessProgress(progress: Int) {
        if (!showProgress) {
            return
        }
        fragment.activity!!.runOnUiThread(Runnable {

        })
    }

    /**
     * Reports the savePath given at construction, not the path argument, then clears the
     * fragment's face list.
     */
    override fun onProcessSuccess(path: String) {
        fragment.onSavePathReady(savePath)
        fragment.faceList.clear()
        fragment.activity!!.runOnUiThread(Runnable {
        })
    }
}
