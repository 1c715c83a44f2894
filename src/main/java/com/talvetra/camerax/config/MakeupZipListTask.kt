/*
 * Maps each file name the loader returned to a TaskInfo keyed under the makeup model key and
 * replaces the callback's infoList with the result.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.camerax.media.MediaConstants

/**
 * Turns the loaded zip file names into unzip tasks of type 3.
 */
internal class MakeupZipListTask(private val resourceStore: ResourceLoader, val callback: BatchZipTask) : Runnable {
    override fun run() {
        // With no result or no file list the let block is skipped and infoList is untouched.
        val localFiles = resourceStore.result?.files
        localFiles?.let {
            val tasks = mutableListOf<TaskInfo>()
            it.forEach {
                val key = "${MediaConstants.makeupModelKey}/$it"
                // "lip.zip" yields key "<makeupModelKey>/lip.zip" and value "lip". The replace
                // removes all ".zip" substrings.
                val value = it.replace(".zip", "")
                tasks += TaskInfo(key, value, 0, false, 3)
            }
            // Assigns a fresh list, discarding earlier entries. An empty directory gives an empty
            // list.
            callback.infoList = tasks
        }
    }
}
