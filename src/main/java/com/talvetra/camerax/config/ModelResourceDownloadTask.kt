/*
 * Follows the same list-to-TaskInfo flow as the effect download, but with 12 as the final TaskInfo
 * argument. Each server entry's zip URL, id and version become one task for the BatchZipTask.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo

class ModelResourceDownloadTask(val loader: ResourceLoader, val callback: BatchZipTask) : Runnable {
    override fun run() {
        val result = loader.result
        // Throws if the loader result or its data is null.
        val bean = result?.data as ResourceGetBean
        val data = bean.data
        // No tasks are set when the list is null or empty.
        if (data != null && data.list.size > 0) {
            val tasks = ArrayList<TaskInfo>()
            data.list.forEach { zipTask ->
                val task = TaskInfo(
                    zipTask.zipurl,
                    zipTask.id,
                    zipTask.version,
                    true,
                    12
                )
                tasks.add(task)
            }
            callback.setTasks(tasks)
        }
    }
}
