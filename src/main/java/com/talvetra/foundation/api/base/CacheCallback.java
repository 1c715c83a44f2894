/*
 * Wraps a CacheListener for the network fetch started by CachedApiRequest.executeWithCache. It
 * forwards each event unchanged. On success it first hands the data to the listener, then stores
 * it in the memory and disk caches under the owner's cacheKey, where later executeWithCache calls
 * find it.
 */
package com.talvetra.foundation.api.base;

class CacheCallback<E extends ApiModel> extends ApiResultCallback<E> {
    final CachedApiRequest<E> owner;
    final CacheListener<E> listener;

    CacheCallback(CachedApiRequest<E> owner, CacheListener<E> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(E data) {
        listener.onSuccess(data);
        owner.saveToMemory(owner.cacheKey, data);
        owner.saveToDisk(owner.cacheKey, data);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        listener.onError(errorCode, errorMsg);
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }
}
