/*
 * Builds the callback's task list from the file names the loader holds. Each name is prefixed with
 * the beauty key and loses its ".zip" to make one entry.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.camerax.media.MediaConstants

/**
 * Turns the loaded zip file names into unzip tasks of type 6.
 */
internal class BeautyZipListTask(private val resourceStore: ResourceLoader, val callback: BatchZipTask) : Runnable {
    override fun run() {
        // A null result or file list skips the whole step, and infoList keeps its old value.
        val localFiles = resourceStore.result?.files
        localFiles?.let {
            val tasks = mutableListOf<TaskInfo>()
            it.forEach {
                val key = "${MediaConstants.beautifulKey}/$it"
                // replace strips every ".zip" in the name, so "soft.zip" gives key
                // "<beautifulKey>/soft.zip" and value "soft".
                val value = it.replace(".zip", "")
                tasks += TaskInfo(key, value, 0, false, 6)
            }
            // Replaces infoList whole. An empty file list assigns an empty task list.
            callback.infoList = tasks
        }
    }
}
