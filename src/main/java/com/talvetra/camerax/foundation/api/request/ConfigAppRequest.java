/*
 * Builds a package configuration request to APP_PACKAGE_CONFIG. The given session id goes in the
 * "sessionid" parameter, and the reply is parsed as ConfigAppGet.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.ConfigAppGet;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;

/**
 * 功能描述：分包配置
 */
public class ConfigAppRequest extends BaseDokiApiRequest<ConfigAppGet> {
    public ConfigAppRequest(String sessionId){
        super(ApiEndpoints.APP_PACKAGE_CONFIG);
        params.put("sessionid",sessionId);
    }
}
