/*
 * Queues server resources as TaskInfo entries with 7 as the last argument, then copies bundled
 * assets for the same list in the background. The copy starts after setTasks, and run() returns
 * without waiting, so the two may overlap.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import kotlinx.coroutines.experimental.launch

class ResourceSaveTask(val app: CopyAssetsToApp, val loader: ResourceLoader, val callback: BatchZipTask) : Runnable {
    override fun run() {
        val result = loader.result
        // A null result or data makes this cast throw.
        val bean = result?.data as ResourceGetBean
        val data = bean.data
        if (data != null && data.list.size > 0) {
            val tasks = ArrayList<TaskInfo>()
            data.list.forEach { zipTask ->
                val task = TaskInfo(
                    zipTask.zipurl,
                    zipTask.id,
                    zipTask.version,
                    true,
                    7
                )
                tasks.add(task)
            }
            callback.setTasks(tasks)
            // Runs as a coroutine on the default dispatcher, and a null or empty list skips the
            // copy too.
            launch {
                CopyAssetsToApp.copyAssets(app, data)
            }
        }
    }
}
