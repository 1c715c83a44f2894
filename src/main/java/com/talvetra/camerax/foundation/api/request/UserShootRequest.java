/*
 * Sends shooting information as the "info" parameter to USER_CONFIG_SHOOT and parses the reply as
 * UserShootBean.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.UserShootBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;

/**
 * 功能描述：用户拍照参数上传
 */
public class UserShootRequest extends BaseDokiApiRequest<UserShootBean> {
    public UserShootRequest(String info) {
        super(ApiEndpoints.USER_CONFIG_SHOOT);
        params.put("info",info);
    }
}
