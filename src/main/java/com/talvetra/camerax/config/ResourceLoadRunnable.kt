package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.foundation.preference.UserPreference
import kotlinx.coroutines.experimental.launch

/**
 * 1. 加载资源列表,并且保存到缓存
 * 2. 初始化下载列表
 */
class ResourceLoadRunnable(private val loader: ResourceLoader, private val netLoadTask: BatchZipTask) : Runnable {
    /**
     * Queues one download per entry, then caches the fetched list for ResourceConfigLoader.
     */
    override fun run() {
        val result = loader.result?.data as ResourceGetBean
        result.data?.apply {
            // An empty list leaves the download tasks unchanged.
            if (list.size > 0) {
                val tasks=ArrayList<TaskInfo>()
                list.forEach {
                    tasks.add(TaskInfo(it.zipurl, it.id, it.version,true,1))
                }
                netLoadTask.setTasks(tasks)
            }
        }
        // The cache write runs in a coroutine, so run() returns before it finishes.
        launch {
            UserPreference.setString(AppConfig.resourceCacheKey(), JsonUtils.toJson(result))
        }
    }
}
