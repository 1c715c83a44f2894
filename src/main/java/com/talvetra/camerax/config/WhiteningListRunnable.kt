/*
 * Turns the loader's list of file names into download tasks and hands them to the batch task. When
 * the result or its file list is null, setTasks is never called.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.CameraXConstants
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.mdlog.MDLog

class WhiteningListRunnable(private val cache: ResourceLoader,private val netLoadTask:BatchZipTask) : Runnable {
    override fun run() {
        cache.result?.files?.apply {
            MDLog.i(CameraXConstants.LogTags.getTag(), "assets whitening list ok, size is ${this.size}")
            val tasks=ArrayList<TaskInfo>()
            this.forEach {
                val url=MediaConstants.internalKey+'/'+it
                // replace strips every ".zip", so "abc.zip" gives the key "abc" and the URL
                // internalKey + "/abc.zip".
                val key=it.replace(".zip","")
                tasks.add(TaskInfo(url,key,0,false,13))
            }
            netLoadTask.setTasks(tasks)
        }
    }
}
