/*
 * Loads the filter resource list for a CacheListener and serves a cached copy when one exists.
 * load runs on the network executor and reads the JSON kept in ApiCache under the filter cache
 * key. It then either posts the parsed ResourceGetBean to the main thread or fires typeRequest
 * with a FilterLoadCallback that forwards a success. The same bean is written as JSON to ApiCache
 * by saveToCache and to UserPreference by saveToStore, and the ResourceLoaderBase overrides route
 * to these helpers.
 */
package com.talvetra.camerax.foundation.api.request;

import com.google.gson.Gson;
import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.camerax.media.MediaConstants;
import com.talvetra.foundation.api.base.ApiModel;
import com.talvetra.foundation.api.base.CacheListener;
import com.talvetra.foundation.api.cache.ApiCache;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.thread.ThreadPools;

import java.util.concurrent.ExecutionException;

/**
 * 滤镜资源加载器
 *
 */
public class FilterResourceLoader<E extends ApiModel> extends ResourceLoaderBase {

    private static final String cacheKey = AppConfig.Companion.getFilterCacheKey();

    /**
     * Built once in the constructor with the filter type, so every load on this instance reuses
     * the same request object.
     */
    private ResourceTypeRequest typeRequest;

    public FilterResourceLoader() {
        typeRequest = new ResourceTypeRequest(MediaConstants.INSTANCE.getFilterKey());
    }

    @Override
    public Object loadCached(String url) {
        return loadFromCache(url);
    }

    @Override
    public void saveCached(String url, Object data) {
        saveToCache(url, (ResourceGetBean) data);
    }

    @Override
    public Object loadStored(String url) {
        return loadFromStore(url);
    }

    @Override
    public void saveStored(String url, Object data) {
        saveToStore(url, (ResourceGetBean) data);
    }

    public void load(CacheListener<E> callback) {
        ThreadPools.netWorkExecutor.execute(() -> {
            ResourceGetBean cachedData = loadFromCache(cacheKey);
            if (cachedData != null) {
                // The raw cast lets the bean reach useCachedData whatever E is. Posting through
                // mainHandler moves that call onto the main thread.
                mainHandler.post(() -> ((CacheListener) callback).useCachedData(cachedData));
            } else {
                typeRequest.execute(new FilterLoadCallback(this, callback));
            }
        });
    }


    public ResourceGetBean loadFromCache(String url) {
        try {
            String cached = ApiCache.getInstance().get(url);
            return new Gson().fromJson(cached, ResourceGetBean.class);
        } catch (ExecutionException e) {
            return null;
        }
    }

    public synchronized void saveToCache(String url, ResourceGetBean data) {
        String cached = new Gson().toJson(data);
        ApiCache.getInstance().put(url, cached);
    }

    public void saveToStore(String key, ResourceGetBean data) {
        UserPreference.setString(key, new Gson().toJson(data));
    }

    public ResourceGetBean loadFromStore(String key) {
        String json = UserPreference.getString(key, "");
        return new Gson().fromJson(json, ResourceGetBean.class);
    }
}
