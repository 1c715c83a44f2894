/*
 * Fetches one public configuration item from CONFIG_PUBLIC_GET, naming it in the "configItem"
 * parameter, and parses the reply as SettingInfoBean.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.SettingInfoBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;

public class SettingInfoRequest extends BaseDokiApiRequest<SettingInfoBean> {
    public SettingInfoRequest(String configItem){
        super(ApiEndpoints.CONFIG_PUBLIC_GET);
        params.put("configItem",configItem);
    }
}
