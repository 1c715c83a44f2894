/*
 * Hands a successful beauty-face resource reply to the CacheListener of the ThemeLoadTask that
 * sent the request. onError and onStart only run ApiResultCallback's own handling.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.foundation.api.base.ApiResultCallback;

/**
 * 功能描述：美颜资源请求回调
 */
class ThemeLoadCallback extends ApiResultCallback<ResourceGetBean> {
    final ThemeLoadTask task;

    ThemeLoadCallback(ThemeLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(ResourceGetBean data) {
        super.onSuccess(data);
        // The listener is raw, so the bean passes unchecked.
        task.callback.onSuccess(data);
    }

    @Override
    public void onError(int errno, String error) {
        super.onError(errno, error);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
