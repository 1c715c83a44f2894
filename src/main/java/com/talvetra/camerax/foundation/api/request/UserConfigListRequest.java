/*
 * Fetches a user's saved configurations from USER_CONFIG_GET_PATH. User id, index and count all
 * travel as string parameters, and the reply is parsed into NormalUserConfigBean.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.NormalUserConfigBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;

/**
 * 功能描述：获取用户配置列表
 */
public class UserConfigListRequest extends BaseDokiApiRequest<NormalUserConfigBean> {
    public UserConfigListRequest(String userId, String index, String count) {
        super(ApiEndpoints.USER_CONFIG_GET_PATH);
        params.put("user_id", userId);
        params.put("index", index);
        params.put("count", count);
    }
}
