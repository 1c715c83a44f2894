/*
 * Carries the style resource request's success to the listener passed to ResourceStore.load, as
 * CacheListener.onSuccess. onError and onStart only run ApiResultCallback's own handling.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.foundation.api.base.ApiResultCallback;
import com.talvetra.foundation.api.base.CacheListener;

class ResourceStoreCallback extends ApiResultCallback<ResourceGetBean> {
    final ResourceStore parent;
    final CacheListener callback;

    ResourceStoreCallback(ResourceStore parent,CacheListener callback){
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResourceGetBean data) {
        super.onSuccess(data);
        // The listener is a raw CacheListener, so it accepts the ResourceGetBean whatever type
        // parameter it was declared with.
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
