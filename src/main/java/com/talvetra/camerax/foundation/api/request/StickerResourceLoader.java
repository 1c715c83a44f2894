/*
 * Loads the special-effects resource list for a CacheListener. load hands a StickerLoadTask to the
 * rightNowExecutor instead of the network executor. The task reads cacheKey from ApiCache and
 * either posts the cached bean to the main thread or fires typeRequest. ResourceGetBean is kept as
 * JSON in ApiCache by saveToCache and in UserPreference by saveToStore, and the ResourceLoaderBase
 * overrides route there.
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
 * 功能描述：贴纸资源加载
 */
public class StickerResourceLoader<E extends ApiModel> extends ResourceLoaderBase {

    /**
     * Package-private, like typeRequest, because StickerLoadTask reads both directly.
     */
    static final String cacheKey = AppConfig.Companion.getSpecialEffectsCacheKey();
    /**
     * Initialized at the field, since this loader declares no constructor.
     */
    ResourceTypeRequest typeRequest=new ResourceTypeRequest(MediaConstants.INSTANCE.getSpecialEffectsKey());

    @Override
    public Object loadCached(String url) {
        return loadFromCache(url);
    }

    @Override
    public void saveCached(String url, Object data) {
        saveToCache(url,(ResourceGetBean) data);
    }

    @Override
    public Object loadStored(String url) {
        return loadFromStore(url);
    }

    @Override
    public void saveStored(String url, Object data) {
        saveToStore(url,(ResourceGetBean) data);
    }

    public void load(CacheListener<E> callback) {
        ThreadPools.rightNowExecutor.execute(new StickerLoadTask(this,callback));
    }

    /**
     * An ExecutionException becomes null, which StickerLoadTask treats as a miss.
     */
    public ResourceGetBean loadFromCache(String url) {
        try {
            String cached = ApiCache.getInstance().get(url);
            return new Gson().fromJson(cached,ResourceGetBean.class);
        } catch (ExecutionException e) {
            return null;
        }
    }

    /**
     * Synchronized on the loader, so saves through one instance run one at a time.
     */
    public synchronized void saveToCache(String url, ResourceGetBean data) {
        String cached = new Gson().toJson(data);
        ApiCache.getInstance().put(url, cached);
    }

    public void saveToStore(String key,ResourceGetBean data){
        UserPreference.setString(key,new Gson().toJson(data));
    }

    public ResourceGetBean loadFromStore(String key){
        String json =  UserPreference.getString(key,"");
        return new Gson().fromJson(json,ResourceGetBean.class);
    }
}
