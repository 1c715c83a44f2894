/*
 * Loads the makeup resource list for a CacheListener. load hands a BeautyLoadTask to the network
 * executor. The task reads the JSON that ApiCache holds under cacheKey and either posts the parsed
 * bean to the main thread or fires typeRequest, whose success BeautyLoadCallback forwards. The
 * same ResourceGetBean is stored as JSON in ApiCache through saveToCache and in UserPreference
 * through saveToStore. The four ResourceLoaderBase overrides route to these helpers with a cast to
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
 * 功能描述：美妆资源加载
 */
public class BeautyResourceLoader<E extends ApiModel> extends ResourceLoaderBase {

    /**
     * Package-private so that BeautyLoadTask can read it as its cache lookup key.
     */
    static final String cacheKey = AppConfig.Companion.getMakeupCacheKey();
    ResourceTypeRequest typeRequest;

    public BeautyResourceLoader(){
        typeRequest = new ResourceTypeRequest(MediaConstants.INSTANCE.getMakeupKey());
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
    public Object loadStored(String key) {
        return loadFromStore(key);
    }

    @Override
    public void saveStored(String key, Object data) {
        saveToStore(key,(ResourceGetBean) data);
    }

    public void load(CacheListener<E> callback) {
        ThreadPools.netWorkExecutor.execute(new BeautyLoadTask(this,callback));
    }

    /**
     * Any ExecutionException from ApiCache becomes null, which BeautyLoadTask treats as a miss and
     * answers with a network request.
     */
    public ResourceGetBean loadFromCache(String key) {
        try {
            String cached = ApiCache.getInstance().get(key);
            return new Gson().fromJson(cached,ResourceGetBean.class);
        } catch (ExecutionException e) {
            return null;
        }
    }

    public synchronized void saveToCache(String key, ResourceGetBean data) {
        String cached = new Gson().toJson(data);
        ApiCache.getInstance().put(key, cached);
    }

    public void saveToStore(String key,ResourceGetBean data){
        UserPreference.setString(key,new Gson().toJson(data));
    }

    public ResourceGetBean loadFromStore(String key){
        String json =  UserPreference.getString(key,"");
        return new Gson().fromJson(json,ResourceGetBean.class);
    }
}
