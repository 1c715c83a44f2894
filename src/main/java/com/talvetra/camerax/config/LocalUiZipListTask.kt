/*
 * Maps the loader's file names to TaskInfo entries under the local UI key and hands them to the
 * callback as its complete infoList.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.camerax.media.MediaConstants

/**
 * Turns the loaded zip file names into unzip tasks of type 11.
 */
internal class LocalUiZipListTask(private val resourceStore: ResourceLoader, val callback: BatchZipTask) : Runnable {
    override fun run() {
        // Null result or null files means no assignment, so the callback keeps its previous list.
        val localFiles = resourceStore.result?.files
        localFiles?.let {
            val tasks = mutableListOf<TaskInfo>()
            it.forEach {
                val key = "${MediaConstants.localUiKey}/$it"
                // Example: "panel.zip" gives key "<localUiKey>/panel.zip" and value "panel". Each
                // ".zip" anywhere in the name is stripped.
                val value = it.replace(".zip", "")
                tasks += TaskInfo(key, value, 0, false, 11)
            }
            // Overwrites infoList entirely. Zero files yields an empty list.
            callback.infoList = tasks
        }
    }
}
