/*
 * Narrows the chaining setters to return MultipartBuilder and replaces the parent's body. Params
 * become plain form fields in map iteration order. Each added file then becomes a part named by
 * its key and file name, typed as octet-stream. The parent's build() still picks GET or POST from
 * what createBody returns.
 */
package com.talvetra.foundation.api.okhttp.builder;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * multipart/form-data POST carrying the params as fields and the added files as file parts.
 */
public class MultipartBuilder extends RequestBuilder {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Each override only calls the parent and returns this as MultipartBuilder, so a chain started
     * here keeps the subclass type.
     */
    @Override
    public MultipartBuilder url(String url) {
        super.url(url);
        return this;
    }

    @Override
    public MultipartBuilder headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public MultipartBuilder params(Map<String, String> params) {
        super.params(params);
        return this;
    }

    @Override
    public MultipartBuilder addFile(String key, String fileName, File file) {
        super.addFile(key, fileName, file);
        return this;
    }

    @Override
    protected RequestBody createBody() {
        // an empty multipart body is refused by OkHttp, so a bare request goes out as a GET
        if ((params == null || params.isEmpty()) && files.isEmpty()) {
            return null;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        for (FilePart part : files) {
            // Files follow the params in the order they were added. Two files under the same key
            // both become separate parts.
            body.addFormDataPart(part.key, part.fileName, RequestBody.create(OCTET_STREAM, part.file));
        }
        return body.build();
    }
}
