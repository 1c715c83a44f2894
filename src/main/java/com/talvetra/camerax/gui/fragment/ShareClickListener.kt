package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * Share on the video preview sends the recorded video to the system chooser.
 */
class ShareClickListener(private val fragment: VideoPreviewFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.showShare(fragment.videoPath)
    }
}
