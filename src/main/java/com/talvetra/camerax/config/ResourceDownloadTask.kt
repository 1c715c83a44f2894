/*
 * Turns the loader's ResourceGetBean response into one TaskInfo per listed item, each tagged 14,
 * and hands the list to the BatchZipTask.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo

class ResourceDownloadTask(private val dataSource: ResourceLoader, private val callback: BatchZipTask) : Runnable {

    override fun run() {
        val dataBean = (dataSource.result?.data as ResourceGetBean).data
        // A null or empty list leaves callback.tasks untouched; a null loader result fails the
        // cast above instead.
        if (dataBean != null && dataBean.list.isNotEmpty()) {
            val list = arrayListOf<TaskInfo>()
            for (l in dataBean.list) {
                list.add(TaskInfo(l.zipurl, l.id, l.version, true, 14))
            }
            callback.tasks = list
        }
    }
}
