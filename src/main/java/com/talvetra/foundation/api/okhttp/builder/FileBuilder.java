package com.talvetra.foundation.api.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST whose body is the first added file, sent as is.
 */
public class FileBuilder extends RequestBuilder {

    @Override
    protected RequestBody createBody() {
        if (files.isEmpty()) {
            return null;
        }
        return RequestBody.create(MediaType.parse("application/octet-stream"), files.get(0).file);
    }
}
