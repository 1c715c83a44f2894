/*
 * Deletes the file at the fragment's videoPath, reached through BackClickListener, when FileUtils
 * reports that it exists.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.util.FileUtils
import java.io.File

class ReleasePlayerTask(private val host: BackClickListener) : Runnable {
    override fun run() {
        if (FileUtils.exists(host.fragment.videoPath?.let { File(it) })) {
            FileUtils.deletePath(host.fragment.videoPath)
        }

    }
}
