package com.talvetra.foundation.api.base;

/**
 * A cached-resource callback: onCached gets the stored copy, onSuccess the fresh answer, onCancel
 * a cancelled request.
 */
public abstract class CacheAbleRequestCallBack<T extends ApiModel> extends CacheListener<T> {

    public abstract boolean onCached(T cachedData);

    @Override
    public boolean useCachedData(T cachedData) {
        return onCached(cachedData);
    }

    @Override
    public void onStart() {
        super.onStart();
        // BaseApiRequest reports a cancel as onStart.
        onCancel();
    }

    public void onCancel() {
    }
}
