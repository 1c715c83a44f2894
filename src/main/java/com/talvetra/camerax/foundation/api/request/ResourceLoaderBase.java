/*
 * Base for the resource loaders. It holds a Handler on the main looper for posting results and
 * declares string-keyed load and save hooks for the cache and the store.
 */
package com.talvetra.camerax.foundation.api.request;

import android.os.Handler;
import android.os.Looper;

/**
 * 功能描述：资源加载基类
 */
abstract class ResourceLoaderBase<E> {

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 从缓存中获取数据
     */
    public abstract  E loadCached(String url);

    public abstract  void saveCached(String url,E data);

    public abstract  E loadStored(String key);

    public abstract  void saveStored(String key,E data);

}
