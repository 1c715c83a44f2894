package com.talvetra.foundation.api.base;

/**
 * Listener for cache-aware API requests.
 * Extends ApiResultCallback and adds a useCachedData() hook.
 *
 * @param <T> the data type
 */
public abstract class CacheListener<T extends ApiModel> extends ApiResultCallback<T> {
    /**
     * Called when cached data is found.
     * For data from the memory cache, returning true skips the network request.
     *
     * @param cachedData the cached data
     * @return true to skip network fetch, false to also fetch from network
     */
    public abstract boolean useCachedData(T cachedData);
}
