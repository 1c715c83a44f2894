/*
 * Sends tmp_id to the ApiEndpoints.WX_LOGIN path; the reply parses into the same
 * WXRegisterCountBean that RegisterCountRequest uses.
 */
package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.api.beans.WXRegisterCountBean
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints

class LoginCountRequest(tmp_id: String) : BaseDokiApiRequest<WXRegisterCountBean>(ApiEndpoints.WX_LOGIN) {
    init {
        params["tmp_id"] = tmp_id
    }
}
