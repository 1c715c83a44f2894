/*
 * Registers a push token by sending it as the "token" parameter to "/account/register/apns"; the
 * reply is parsed as BaseApiBean.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.foundation.api.base.BaseApiBean;

/**
 * 功能描述：注册apns推送token
 */
public class RegisterApnsRequest extends BaseDokiApiRequest<BaseApiBean> {

    public RegisterApnsRequest(String token) {
        super("/account/register/apns");
        params.put("token", token);
    }
}
