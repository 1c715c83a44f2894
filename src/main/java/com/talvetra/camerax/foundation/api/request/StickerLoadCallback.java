/*
 * Forwards a successful sticker resource reply to the CacheListener held by the StickerLoadTask
 * that issued the request. onError and onStart only run ApiResultCallback's own handling.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.foundation.api.base.ApiResultCallback;

class StickerLoadCallback extends ApiResultCallback<ResourceGetBean> {
    final StickerLoadTask task;
    StickerLoadCallback(StickerLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(ResourceGetBean data) {
        super.onSuccess(data);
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
