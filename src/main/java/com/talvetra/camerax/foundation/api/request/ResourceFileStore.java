/*
 * Cached request for the style resource list. CachedApiRequest is given the current user, the
 * RESOURCE_LIST endpoint and the style cache key, and the constructor adds the style type
 * parameter. The memory hooks store the reply as JSON in ApiCache and the disk hooks keep it in
 * UserPreference, each round-tripping a ResourceGetBean through Gson. resolveUrl builds the full
 * address with ApiUrls.
 */
package com.talvetra.camerax.foundation.api.request;

import com.google.gson.Gson;
import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.foundation.account.User;
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;
import com.talvetra.camerax.media.MediaConstants;
import com.talvetra.foundation.api.base.ApiModel;
import com.talvetra.foundation.api.base.ApiUrls;
import com.talvetra.foundation.api.base.CachedApiRequest;
import com.talvetra.foundation.api.cache.ApiCache;
import com.talvetra.foundation.preference.UserPreference;

import java.util.concurrent.ExecutionException;

/**
 * 功能描述：相机资源
 */
public class ResourceFileStore extends CachedApiRequest {
    private static final String typeKey = AppConfig.Companion.getStyleCacheKey();

    /**
     * The cast assumes the model is a ResourceGetBean; any other ApiModel subtype throws
     * ClassCastException here.
     */
    @Override
    public void saveToDisk(String key, ApiModel model) {
        saveToStore(key,(ResourceGetBean) model);
    }

    @Override
    public void saveToMemory(String key, ApiModel model) {
        saveToCache(key,(ResourceGetBean)model);
    }

    @Override
    public ApiModel loadFromDisk(String key) {
        return loadFromStore(key);
    }

    @Override
    public ApiModel loadFromMemory(String key) {
        return loadFromCache(key);
    }

    public ResourceFileStore(){
        super(User.Companion.getInstance(), ApiEndpoints.RESOURCE_LIST,typeKey);
        params.put("type",MediaConstants.INSTANCE.getStyleKey());
    }

    /**
     * An ExecutionException from ApiCache is turned into null instead of propagating, so callers
     * see a miss.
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
     * Unlike the loaders' saveToCache methods, this save takes no lock of its own.
     */
    public void saveToCache(String url, ResourceGetBean data) {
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

    @Override
    public String resolveUrl(String url) {
        return ApiUrls.buildUrl(url);
    }
}
