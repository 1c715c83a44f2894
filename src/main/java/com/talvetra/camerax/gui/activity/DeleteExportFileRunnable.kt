/*
 * When run, deletes the temporary export image at the activity's tmpImgUrl, but only if that path
 * is set and the file still exists.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.foundation.util.FileUtils
import java.io.File

class DeleteExportFileRunnable(private val activity: FaceExportActivity) : Runnable {

    override fun run() {
        if (activity.tmpImgUrl != null) {
            val tmpFile = File(activity.tmpImgUrl!!)
            if (tmpFile.exists())
                FileUtils.deleteFile(tmpFile)
        }
    }

}
