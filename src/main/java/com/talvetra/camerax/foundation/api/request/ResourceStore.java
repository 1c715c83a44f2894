/*
 * Loads the style resource list for a CacheListener. load runs on the network executor and reads
 * the JSON that ApiCache holds under the style cache key. It then either posts the parsed
 * ResourceGetBean to the main thread or fires typeRequest, whose success ResourceStoreCallback
 * forwards. The bean is stored as JSON in ApiCache by saveToCache and in UserPreference by
 * saveToStore, and the ResourceLoaderBase overrides route to these helpers with a cast to
 * ResourceGetBean.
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
 * 功能描述：相机资源
 */
public class ResourceStore<E extends ApiModel> extends ResourceLoaderBase {
    /**
     * Read by load on the executor thread; the result of the lookup under this key decides between
     * the cached path and the request.
     */
    private final String cacheKey = AppConfig.Companion.getStyleCacheKey();

    private ResourceTypeRequest typeRequest;

    public ResourceStore(){
        typeRequest = new ResourceTypeRequest(MediaConstants.INSTANCE.getStyleKey());
    }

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
        ThreadPools.netWorkExecutor.execute(() -> {
            ResourceGetBean cachedData = loadFromCache(cacheKey);
            if (cachedData != null) {
                mainHandler.post(() -> ((CacheListener) callback).useCachedData(cachedData));
            } else {
                // The miss path leaves the cache untouched, and the fetched bean goes straight to
                // the listener through ResourceStoreCallback.
                typeRequest.execute(new ResourceStoreCallback(this,callback));
            }
        });
    }


    public ResourceGetBean loadFromCache(String url) {
        try {
            String cached = ApiCache.getInstance().get(url);
            return new Gson().fromJson(cached,ResourceGetBean.class);
        } catch (ExecutionException e) {
            return null;
        }
    }

    /**
     * Synchronized on this loader, so two saves through one instance never interleave;
     * loadFromCache takes no lock.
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
