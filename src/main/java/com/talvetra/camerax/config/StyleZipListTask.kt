/*
 * Logs how many style files the loader found, then turns each name into a TaskInfo under the style
 * model key. The result replaces the callback's infoList.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.CameraXConstants
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.mdlog.MDLog

/**
 * Turns the loaded style zip file names into unzip tasks of type 5.
 */
internal class StyleZipListTask(private val resourceStore: ResourceLoader, val callback: BatchZipTask) : Runnable {
    override fun run() {
        // A null result or file list skips both the log line and the assignment.
        val localFiles = resourceStore.result?.files
        localFiles?.let {
            // Logged before any task is built, so the size reflects the raw file list, including
            // zero.
            MDLog.i(CameraXConstants.LogTags.tag, "assets styleId list ok, size is ${it.size}")
            val tasks = mutableListOf<TaskInfo>()
            it.forEach {
                val key = "${MediaConstants.styleModelKey}/$it"
                // All ".zip" substrings are removed, so "neon.zip" gives key
                // "<styleModelKey>/neon.zip" and value "neon".
                val value = it.replace(".zip", "")
                tasks += TaskInfo(key, value, 0, false, 5)
            }
            // Replaces infoList wholesale, so earlier tasks are dropped.
            callback.infoList = tasks
        }
    }
}
