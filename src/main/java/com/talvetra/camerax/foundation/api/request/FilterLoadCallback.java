/*
 * Carries a filter resource request's success to the CacheListener given to
 * FilterResourceLoader.load. onError and onStart only run ApiResultCallback's own handling.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.foundation.api.base.ApiResultCallback;
import com.talvetra.foundation.api.base.CacheListener;

/**
 * 滤镜素材请求回调
 *
 */
class FilterLoadCallback extends ApiResultCallback<ResourceGetBean> {

    final FilterResourceLoader loader;

    final CacheListener callback;

    FilterLoadCallback(FilterResourceLoader loader, CacheListener callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResourceGetBean data) {
        super.onSuccess(data);
        // The listener is a raw CacheListener, so the ResourceGetBean passes whatever type
        // parameter the listener was declared with.
        callback.onSuccess(data);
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
