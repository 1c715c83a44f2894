/*
 * Builds one TaskInfo per item in the loader's ResourceGetBean response, each tagged 5, and sets
 * them on the BatchZipTask. It then saves the first item's id and version and the whole response
 * as JSON to UserPreference.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.foundation.preference.UserPreference
import kotlinx.coroutines.experimental.launch

class ResourceFetchTask(private val dataSource: ResourceLoader, private val callback: BatchZipTask) : Runnable {

    override fun run() {
        // A null loader result makes this cast throw.
        val data = dataSource.result?.data as ResourceGetBean
        val dataBean = data.data
        // When the list is null or empty, nothing is saved and callback.tasks stays as it was.
        if (dataBean != null && dataBean.list.isNotEmpty()) {
            val list = arrayListOf<TaskInfo>()
            for (l in dataBean.list) {
                list.add(TaskInfo(l.zipurl, l.id, l.version, true, 5))
            }
            callback.tasks = list
            // Remember the first resource and the whole response off the calling thread
            launch {
                // Index 0 is safe because of the non-empty check; these writes may finish after
                // run returns.
                UserPreference.setString(AppConfig.resourceIdKey(), dataBean.list[0].id)
                UserPreference.setInt(AppConfig.resourceVersionKey(), dataBean.list[0].version)
                UserPreference.setString(AppConfig.resourceDataKey(), JsonUtils.toJson(data))
            }
        }
    }
}
