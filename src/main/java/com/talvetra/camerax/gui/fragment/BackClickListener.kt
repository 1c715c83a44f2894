package com.talvetra.camerax.gui.fragment

import android.view.View
import com.talvetra.foundation.thread.ThreadPools

/**
 * Back on the video preview discards the recording: the preview closes and the temporary file is
 * deleted.
 */
class BackClickListener(val fragment: VideoPreviewFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismiss()
        ThreadPools.rightNowExecutor.execute(ReleasePlayerTask(this))
    }
}
