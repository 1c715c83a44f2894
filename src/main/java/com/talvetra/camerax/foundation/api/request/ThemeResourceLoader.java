/*
 * Loads the beauty-face resource list for a CacheListener. load hands a ThemeLoadTask to the
 * rightNowExecutor. The task reads cacheKey from ApiCache and either posts the parsed bean to the
 * main thread or runs typeRequest, whose success ThemeLoadCallback forwards. ResourceGetBean is
 * stored as JSON in ApiCache by saveToCache and in UserPreference by saveToStore, and the
 * ResourceLoaderBase overrides route to these helpers.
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
 * 功能描述：美颜资源加载
 */
public class ThemeResourceLoader<E extends ApiModel> extends ResourceLoaderBase {

    /**
     * Package-private so that ThemeLoadTask can read it; typeRequest below is reached the same
     * way.
     */
    static final String cacheKey = AppConfig.Companion.getBeautyFaceCacheKey();
    ResourceTypeRequest typeRequest;

    public ThemeResourceLoader() {
        typeRequest = new ResourceTypeRequest(MediaConstants.INSTANCE.getBeautyFaceKey());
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
        ThreadPools.rightNowExecutor.execute(new ThemeLoadTask(this, callback));
    }

    /**
     * Returns null when ApiCache throws ExecutionException, and ThemeLoadTask answers that null by
     * running the request.
     */
    public ResourceGetBean loadFromCache(String key) {
        try {
            String json = ApiCache.getInstance().get(key);
            return new Gson().fromJson(json, ResourceGetBean.class);
        } catch (ExecutionException e1) {
            return null;
        }
    }

    /**
     * Synchronized on the loader instance, so saves through it never overlap; reads stay unlocked.
     */
    public synchronized void saveToCache(String key, ResourceGetBean data) {
        String cache = new Gson().toJson(data);
        ApiCache.getInstance().put(key, cache);
    }

    public void saveToStore(String key, ResourceGetBean data) {
        System.currentTimeMillis();
        UserPreference.setString(key, new Gson().toJson(data));
    }

    public ResourceGetBean loadFromStore(String key) {
        String json = UserPreference.getString(key, "");
        return new Gson().fromJson(json, ResourceGetBean.class);
    }
}
