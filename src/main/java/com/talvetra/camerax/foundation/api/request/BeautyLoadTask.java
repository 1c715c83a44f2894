package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.foundation.api.base.CacheListener;

/**
 * A cache hit is posted to the main thread as useCachedData. A miss fires the makeup request,
 * whose success goes to onSuccess.
 */
class BeautyLoadTask implements Runnable {
    final BeautyResourceLoader loader;
    final CacheListener callback;

    BeautyLoadTask(BeautyResourceLoader loader, CacheListener callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        ResourceGetBean cache = loader.loadFromCache(BeautyResourceLoader.cacheKey);
        if (cache != null) {
            loader.mainHandler.post(() -> callback.useCachedData(cache));
        } else {
            loader.typeRequest.execute(new BeautyLoadCallback(this));
        }
    }
}
