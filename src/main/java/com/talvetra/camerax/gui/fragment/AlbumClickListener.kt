package com.talvetra.camerax.gui.fragment

import android.os.SystemClock
import android.view.View

/**
 * The album icon and the last-shot thumbnail open the album; taps within 500 ms of the last one are
 * ignored.
 */
class AlbumClickListener(private val fragment: RecordFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = SystemClock.uptimeMillis()
        if (now - fragment.mAlbumClickTime < 500) {
            return
        }
        fragment.mAlbumClickTime = now
        fragment.mListener?.onAlbumClick()
    }
}
