package com.talvetra.foundation.api.base;

import com.talvetra.foundation.account.IUser;
import com.talvetra.foundation.thread.ThreadPools;
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * API request with cache support.
 * Provides memory and disk cache integration.
 *
 * @param <E> the data type parsed from the JSON response
 */
public abstract class CachedApiRequest<E extends ApiModel> extends BaseApiRequest<E> {

    /** Save data to the disk cache */
    public abstract void saveToDisk(String key, E data);

    /** Save data to the memory cache */
    public abstract void saveToMemory(String key, E data);

    /** Load data from the disk cache */
    public abstract E loadFromDisk(String key);

    /** Load data from the memory cache */
    public abstract E loadFromMemory(String key);

    private static final Executor IO_EXECUTOR = Executors.newCachedThreadPool();

    /** Cache key for this request's data */
    String cacheKey;

    /**
     * Bind this request to a lifecycle.
     * Overridden to return CachedApiRequest after binding.
     */
    @Override
    public BaseApiRequest bindLifecycle(LifecycleProvider lp) {
        // Delegates to bindToLifecycle, which calls super.bindLifecycle. Calling
        // this.bindLifecycle there would recurse.
        return bindToLifecycle(lp);
    }

    /**
     * Create a new API request with cache support.
     *
     * @param user     session provider for credentials
     * @param url      the endpoint URL or path
     * @param cacheKey the cache key for this request's data
     */
    protected CachedApiRequest(IUser user, String url, String cacheKey) {
        super(user, url);
        this.cacheKey = cacheKey;
    }

    /**
     * Execute without caching.
     */
    @Deprecated
    @Override
    public void execute(ApiResultCallback<E> cb) {
        super.execute(cb);
    }

    /**
     * Execute with cache check:
     * 1. Check memory cache → hand it to the listener, fetch from network unless the listener returns true
     * 2. Check disk cache → hand it to the listener and keep it in memory
     * 3. Otherwise fetch from network
     */
    public void executeWithCache(final CacheListener<E> listener) {
        // Set before any path runs so that notifyCancelled from registerActive or replaceActive
        // reaches this listener.
        this.listener = listener;
        // Cache loads run on netWorkExecutor, so loadFromMemory and loadFromDisk must work off the
        // main thread.
        ThreadPools.netWorkExecutor.execute(() -> {
            final ApiResultCallback<E> wrapper = new CacheCallback<>(CachedApiRequest.this, listener);

            final E memCached = loadFromMemory(cacheKey);
            if (memCached != null) {
                ThreadPools.mainThread.post(() -> {
                    // On a memory hit, the network request starts on the main thread only if
                    // useCachedData returns false; otherwise the request is finished here.
                    if (!listener.useCachedData(memCached)) {
                        CachedApiRequest.super.execute(wrapper);
                    } else {
                        markFinished();
                    }
                });
            } else {
                final E diskCached = loadFromDisk(cacheKey);
                if (diskCached != null) {
                    ThreadPools.mainThread.post(() -> {
                        // On a disk hit, the return value is ignored and no network request or
                        // onFinish follows. The data is copied into the memory cache and the
                        // request is finished here.
                        listener.useCachedData(diskCached);
                        saveToMemory(cacheKey, diskCached);
                        markFinished();
                    });
                } else {
                    // On a miss, the request starts from the executor thread.
                    CachedApiRequest.super.execute(wrapper);
                }
            }
        });
    }

    /**
     * Execute (tail-safe) without caching.
     */
    @Deprecated
    @Override
    public void postTailSafe(ApiResultCallback<E> cb) {
        super.postTailSafe(cb);
    }

    /**
     * Execute (tail-safe) with cache check.
     */
    public void postTailSafeWithCache(final CacheListener<E> listener) {
        this.listener = listener;
        // Registers before the cache check. The entry is removed by markFinished, after the network
        // or after a cache hit that skips it.
        replaceActive();
        executeWithCache(listener);
    }

    /**
     * Execute (head-safe) without caching.
     */
    @Deprecated
    @Override
    public void postHeadSafe(ApiResultCallback<E> cb) {
        super.postHeadSafe(cb);
    }

    /**
     * Execute (head-safe) with cache check.
     */
    public void postHeadSafeWithCache(final CacheListener<E> listener) {
        this.listener = listener;
        // A live duplicate of the same class stops this call before any cache lookup.
        if (!registerActive()) {
            return;
        }
        executeWithCache(listener);
    }

    /**
     * Bind to lifecycle, returning this for chaining.
     */
    public CachedApiRequest bindToLifecycle(LifecycleProvider lp) {
        return (CachedApiRequest) super.bindLifecycle(lp);
    }
}
