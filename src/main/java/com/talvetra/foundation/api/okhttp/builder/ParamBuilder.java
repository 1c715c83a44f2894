/*
 * createUrl appends every param to the url as a query parameter, which HttpUrl encodes. createBody
 * returns null, so RequestBuilder.build always picks GET, even when files were added.
 */
package com.talvetra.foundation.api.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * GET with the params in the query string.
 */
public class ParamBuilder extends RequestBuilder {

    @Override
    protected String createUrl() {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }

    @Override
    protected RequestBody createBody() {
        return null;
    }
}
