/*
 * Saves a user configuration by sending the given string as the "config" parameter to
 * USER_CONFIG_SAVE_PATH; the reply is parsed as NormalUserConfigSaveBean.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.NormalUserConfigSaveBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;

/**
 * 功能描述：用户拍照参数上传
 */
public class UserConfigSaveRequest extends BaseDokiApiRequest<NormalUserConfigSaveBean> {
    public UserConfigSaveRequest(String config) {
        super(ApiEndpoints.USER_CONFIG_SAVE_PATH);
        params.put("config", config);
    }
}
