/*
 * Queries face configuration at FACE_CONFIG_QUERY_PATH for the given task, which is sent as the
 * "task" parameter; the reply is parsed into FaceQueryBean.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.FaceQueryBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;

public class FaceQueryRequest extends BaseDokiApiRequest<FaceQueryBean> {
    public FaceQueryRequest(String task){
        super(ApiEndpoints.FACE_CONFIG_QUERY_PATH);
        params.put("task",task);
    }
}
