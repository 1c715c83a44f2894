/*
 * Relays the makeup resource request's result back to the BeautyLoadTask that started it: a
 * successful ResourceGetBean goes to that task's CacheListener.onSuccess, while onError and
 * onStart only run ApiResultCallback's own handling.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.foundation.api.base.ApiResultCallback;

class BeautyLoadCallback extends ApiResultCallback<ResourceGetBean> {
    final BeautyLoadTask owner;

    BeautyLoadCallback(BeautyLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResourceGetBean data) {
        super.onSuccess(data);
        owner.callback.onSuccess(data);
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
