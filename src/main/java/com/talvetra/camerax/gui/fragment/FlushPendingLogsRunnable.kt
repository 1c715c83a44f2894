package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.util.FileUtils

/**
 * Deletes the fragment's pending files and clears the list.
 */
class FlushPendingLogsRunnable(private val fragment: RecordFragment) : Runnable {
    override fun run() {
        for (path in fragment.mRecordVideos) {
            FileUtils.deletePath(path)
        }
        // The list is cleared only after the loop, because clearing it while iterating would
        // throw.
        fragment.mRecordVideos.clear()
    }
}
