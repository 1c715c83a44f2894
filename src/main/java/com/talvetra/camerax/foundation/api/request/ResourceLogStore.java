/*
 * Cached request for the filter resource list, set up like ResourceFileStore but with the filter
 * cache key and the filter type parameter. CachedApiRequest gets the current user, RESOURCE_LIST
 * and that key. The memory hooks read and write ResourceGetBean JSON in ApiCache, and the disk
 * hooks do the same in UserPreference. loadFromCache writes a "devlog" trace line at each step,
 * including the raw cached text and the parsed bean.
 */
package com.talvetra.camerax.foundation.api.request;

import com.google.gson.Gson;
import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.foundation.account.User;
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;
import com.talvetra.camerax.media.MediaConstants;
import com.talvetra.foundation.api.base.ApiModel;
import com.talvetra.foundation.api.base.CachedApiRequest;
import com.talvetra.foundation.api.cache.ApiCache;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.mdlog.MDLog;

import java.util.concurrent.ExecutionException;

/**
 * 功能描述：滤镜资源请求，带调试日志
 */
public class ResourceLogStore extends CachedApiRequest {
    private static final String typeKey = AppConfig.Companion.getFilterCacheKey();

    /**
     * Casts to ResourceGetBean, so a model of any other ApiModel type fails here with
     * ClassCastException.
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

    public ResourceLogStore(){
        super(User.Companion.getInstance(), ApiEndpoints.RESOURCE_LIST,typeKey);
        params.put("type",MediaConstants.INSTANCE.getFilterKey());
    }

    /**
     * Each step logs before the next one runs, so the last "devlog" line shows how far a lookup
     * got. After "text = " the string has come back from ApiCache; after "entity = " Gson has
     * finished parsing.
     */
    public ResourceGetBean loadFromCache(String url) {
        MDLog.i("devlog","primaryKey");
        try {
            String cached = ApiCache.getInstance().get(url);
            MDLog.i("devlog","text = " + cached);
            Gson gson = new Gson();
            MDLog.i("devlog","gson init");
            ResourceGetBean t = gson.fromJson(cached, ResourceGetBean.class);
            MDLog.i("devlog","entity = " + t);
            return t;
        } catch (ExecutionException e) {
            return null;
        }
    }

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
        return null;
    }
}
