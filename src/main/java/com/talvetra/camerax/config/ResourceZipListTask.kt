/*
 * Reads the server response held by the loader and, when it lists resources, builds one TaskInfo
 * per entry and sets it as the callback's infoList.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo

/**
 * Turns the resources listed by the server into download tasks.
 */
internal class ResourceZipListTask(private val resourceStore: ResourceLoader, val callback: BatchZipTask): Runnable {

    override fun run() {
        // The cast is non-nullable, so the result and its data must be a ResourceGetBean, or this
        // line throws.
        val resourceGetBean = resourceStore.result?.data as ResourceGetBean
        resourceGetBean.data?.let {
            // An empty list assigns nothing, so infoList keeps its prior value.
            if(it.list.size > 0) {
                val tasks = mutableListOf<TaskInfo>()
                it.list.forEach {
                    // Each entry contributes its zipurl, id and version, with true and type 3.
                    tasks += TaskInfo(it.zipurl, it.id, it.version, true, 3)
                }
                callback.infoList = tasks
            }
        }
    }
}
