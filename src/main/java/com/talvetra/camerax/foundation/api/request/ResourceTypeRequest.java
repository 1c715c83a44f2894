/*
 * Requests RESOURCE_LIST for the resource type passed as "type" and parses the reply as
 * ResourceGetBean; every loader here holds one of these.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;

/**
 * 功能描述：请求素材
 */
public class ResourceTypeRequest extends BaseDokiApiRequest<ResourceGetBean> {

    public ResourceTypeRequest(String type) {
        super(ApiEndpoints.RESOURCE_LIST);
        params.put("type",type);
    }
}
