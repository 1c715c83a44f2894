/*
 * Sends the given code to WX_LOGIN as "code" and parses the reply as RegisterBean, the same type
 * that RegisterRequest returns.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.RegisterBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;

/**
 * 功能描述：客户端登录
 */
public class VerifyCodeRequest extends BaseDokiApiRequest<RegisterBean> {

    public VerifyCodeRequest(String code) {
        super(ApiEndpoints.WX_LOGIN);
        params.put("code",code);
    }
}
