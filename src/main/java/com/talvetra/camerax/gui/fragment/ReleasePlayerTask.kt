package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.util.FileUtils

class ReleasePlayerTask(private val host: BackClickListener) : Runnable {
    override fun run() {
        // Deletes the file at videoPath, skipping the delete when nothing exists there.
        if (FileUtils.isFileExist(host.fragment.videoPath)) {
            FileUtils.deleteFile(host.fragment.videoPath)
        }

    }
}
