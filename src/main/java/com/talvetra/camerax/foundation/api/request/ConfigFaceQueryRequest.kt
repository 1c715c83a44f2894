/*
 * Queries /config/face/query for a single task, sending the given taskId under the task parameter.
 */
package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.api.beans.ConfigFaceQueryBean

/**
 * 按任务查询表情配置
 */
class ConfigFaceQueryRequest(taskId: String) : BaseDokiApiRequest<ConfigFaceQueryBean>("/config/face/query") {
    init {
        params["task"] = taskId
    }
}
