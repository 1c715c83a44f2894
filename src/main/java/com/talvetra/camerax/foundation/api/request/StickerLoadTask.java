package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.foundation.api.base.CacheListener;

/**
 * A cache hit is posted to the main thread as useCachedData. A miss fires the request, whose
 * success arrives as onSuccess.
 */
class StickerLoadTask implements Runnable {
    final StickerResourceLoader loader;
    final CacheListener callback;
    StickerLoadTask(StickerResourceLoader loader, CacheListener callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        ResourceGetBean cache = loader.loadFromCache(StickerResourceLoader.cacheKey);
        if (cache != null) {
            loader.mainHandler.post(() -> callback.useCachedData(cache));
        } else {
            loader.typeRequest.execute(new StickerLoadCallback(this));
        }
    }
}
