/*
 * Makes one TaskInfo per file name the loader reports, with version 0, flag false and tag 8, and
 * sets them on the BatchZipTask.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.camerax.media.MediaConstants

class ZipEntryListTask(private val repository: ResourceLoader, private val callback: BatchZipTask) : Runnable {

    override fun run() {
        val fileList = repository.result?.files
        // A non-null but empty list still replaces callback.tasks with an empty list.
        if (fileList != null) {
            val list = arrayListOf<TaskInfo>()
            for (file in fileList) {
                // For "a.zip", the path is effectKey/a.zip and the id is "a"; replace drops every
                // ".zip" in the name.
                list.add(TaskInfo("${MediaConstants.effectKey}/$file", file.replace(".zip", ""), 0, false, 8))
            }
            callback.tasks = list
        }
    }
}
