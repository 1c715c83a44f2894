/*
 * Maps the loader's file names to TaskInfo entries under the face finder key path and passes them
 * to the BatchZipTask. The flow matches the filter list, but the last argument is 4 instead of 1.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.camerax.media.MediaConstants

class LocalZipListLoader(val loader: ResourceLoader, val callback: BatchZipTask) : Runnable {
    override fun run() {
        // A null result or file list does nothing, while an empty list sets no tasks.
        loader.result?.files?.let {
            val tasks = ArrayList<TaskInfo>()
            for (zipPath in it) {
                val zipUrl = "${MediaConstants.faceFinderKey}/$zipPath"
                // Strips every ".zip", so "m.zip" becomes "m".
                val unzipPath = zipPath.replace(".zip", "")
                val task = TaskInfo(
                    zipUrl,
                    unzipPath,
                    0,
                    false,
                    4
                )
                tasks.add(task)
            }
            callback.setTasks(tasks)
        }
    }
}
