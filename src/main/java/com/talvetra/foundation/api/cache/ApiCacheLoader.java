/*
 * Guava loader that passes each missing key to ApiCache's current Loader.
 */
package com.talvetra.foundation.api.cache;

import com.google.common.cache.CacheLoader;

class ApiCacheLoader extends CacheLoader<String, String> {
    final ApiCache owner;

    ApiCacheLoader(ApiCache apiCache) {
        owner = apiCache;
    }

    @Override
    public String load(String url) {
        // Without a Loader, the empty string is returned and cached like any other value until it
        // expires.
        if (owner.loader != null) {
            return owner.loader.load(url);
        } else return "";
    }
}
