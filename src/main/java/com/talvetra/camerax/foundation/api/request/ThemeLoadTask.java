/*
 * Runnable for ThemeResourceLoader.load. It looks up the beauty-face cache key and posts a hit to
 * the main thread as useCachedData. On a miss it executes the loader's typeRequest with a
 * ThemeLoadCallback.
 */
package com.talvetra.camerax.foundation.api.request;

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.foundation.api.base.CacheListener;

class ThemeLoadTask implements Runnable {
    final ThemeResourceLoader loader;
    final CacheListener callback;

    ThemeLoadTask(ThemeResourceLoader owner, CacheListener callback) {
        this.loader = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        ResourceGetBean cache = loader.loadFromCache(ThemeResourceLoader.cacheKey);
        if (cache != null) {
            loader.mainHandler.post(() -> callback.useCachedData(cache));
        } else {
            loader.typeRequest.execute(new ThemeLoadCallback(this));
        }
    }
}
