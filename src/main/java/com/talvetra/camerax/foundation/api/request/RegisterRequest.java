/*
 * Requests a temporary registration from REGISTER_TEMPORARY_URL with no parameters of its own and
 * parses the reply as RegisterBean.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.RegisterBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;

/**
 * 功能描述：注册
 */
public class RegisterRequest extends BaseDokiApiRequest<RegisterBean>{

    public RegisterRequest() {
        super(ApiEndpoints.REGISTER_TEMPORARY_URL);
    }

}
