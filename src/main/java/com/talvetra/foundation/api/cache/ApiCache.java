/*
 * Process-wide string cache backed by a Guava LoadingCache that holds at most 1000 entries and
 * drops each five hours after it was written. Misses go to ApiCacheLoader, which calls whatever
 * Loader is set when the miss happens.
 */
package com.talvetra.foundation.api.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class ApiCache {

    /**
     * Package-private so ApiCacheLoader reads it on each miss; it can be set after the cache is
     * built.
     */
    ApiCache.Loader loader;

    private LoadingCache<String, String> cache = CacheBuilder.newBuilder()
    .maximumSize(1000L)
    .expireAfterWrite(5L, TimeUnit.HOURS)
    .build(new ApiCacheLoader(this));

    /**
     * Class loading creates the instance once, on the first getInstance call, without explicit
     * locking.
     */
    private static class InstanceHolder {
        private static ApiCache instance = new ApiCache();
    }

    public static ApiCache getInstance() {
        return InstanceHolder.instance;
    }

    public void setLoader(ApiCache.Loader loader) {
        this.loader = loader;
    }

    public void put(String key, String value) {
        cache.put(key, value);
    }

    /**
     * Loads on a miss; a checked exception from loading arrives wrapped in ExecutionException, and
     * Guava rejects a null from the Loader instead of caching it.
     */
    public String get(String key) throws ExecutionException {
        return cache.get(key);
    }

    public interface Loader {
        String load(String key);
    }

}
