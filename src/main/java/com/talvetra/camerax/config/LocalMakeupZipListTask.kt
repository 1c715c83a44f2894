/*
 * Builds the callback's task list from the loader's file names. Each name is keyed under the local
 * makeup key, with ".zip" removed for the value.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.camerax.media.MediaConstants

/**
 * Turns the loaded zip file names into unzip tasks of type 10.
 */
internal class LocalMakeupZipListTask(private val resourceStore: ResourceLoader, val callback: BatchZipTask) : Runnable {
    override fun run() {
        // If the loader has no result or no files, nothing is assigned and infoList stays as it
        // was.
        val localFiles = resourceStore.result?.files
        localFiles?.let {
            val tasks = mutableListOf<TaskInfo>()
            it.forEach {
                val key = "${MediaConstants.localMakeupKey}/$it"
                // Every ".zip" occurrence is removed, e.g. "rose.zip" becomes "rose" while the key
                // keeps "rose.zip".
                val value = it.replace(".zip", "")
                tasks += TaskInfo(key, value, 0, false, 10)
            }
            // The new list replaces any earlier infoList, even when empty.
            callback.infoList = tasks
        }
    }
}
