/*
 * Turns the loader's file list into TaskInfo entries under the light-room filters key path and
 * hands them to the BatchZipTask. It should run after the loader has a result, or nothing is
 * handed over.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.CameraXConstants
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.mdlog.MDLog

class AssetsFilterTask(val loader: ResourceLoader, val callback: BatchZipTask) : Runnable {
    override fun run() {
        // A null result or file list skips everything, while an empty list still calls setTasks
        // with no tasks.
        loader.result?.files?.let {
            MDLog.i(CameraXConstants.logTag, "assets filter list ok, size is ${it.size}")
            val tasks = ArrayList<TaskInfo>()
            for (zipPath in it) {
                val zipUrl = "${MediaConstants.lightRoomFiltersKey}/$zipPath"
                // Every ".zip" is removed, not just a trailing one, so "a.zip" unzips to "a".
                val unzipPath = zipPath.replace(".zip", "")
                val task = TaskInfo(
                    zipUrl,
                    unzipPath,
                    0,
                    false,
                    1
                )
                tasks.add(task)
            }
            callback.setTasks(tasks)
        }
    }
}
