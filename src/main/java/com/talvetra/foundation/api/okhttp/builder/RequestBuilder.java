/*
 * Collects url, headers, params and files through chaining setters; build() then turns them into
 * an OkHttp Request wrapped in an HttpCall. build() relies on two hooks, createUrl and createBody,
 * that subclasses override. The method is GET or POST depending only on whether createBody returns
 * a body. Setters replace earlier values, except addFile, which appends. The setters can be called
 * in any order before build().
 */
package com.talvetra.foundation.api.okhttp.builder;

import com.talvetra.foundation.api.okhttp.request.HttpCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Plain request: a GET without params, a form POST with them. Added files are kept for the
 * subclasses that send them; this builder does not.
 */
public class RequestBuilder {

    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    /**
     * Final and never null, so subclasses test isEmpty without a null check. Parts keep insertion
     * order.
     */
    protected final List<FilePart> files = new ArrayList<>();

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestBuilder addFile(String key, String fileName, File file) {
        files.add(new FilePart(key, fileName, file));
        return this;
    }

    public HttpCall build() {
        Request.Builder builder = new Request.Builder().url(createUrl());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // a header cannot carry null
                if (header.getKey() != null && header.getValue() != null) {
                    // header() replaces any earlier value for the same name, so each name carries
                    // at most one value.
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        RequestBody body = createBody();
        // Example: a plain RequestBuilder with params {a=1} sends a form POST with body a=1. With
        // no params, the same builder sends a GET.
        builder.method(body == null ? "GET" : "POST", body);
        // The params map goes to HttpCall as well, next to its encoded form in the request.
        return new HttpCall(builder.build(), params);
    }

    protected String createUrl() {
        return url;
    }

    protected RequestBody createBody() {
        if (params == null || params.isEmpty()) {
            return null;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }

    protected static class FilePart {
        final String key;
        final String fileName;
        final File file;

        FilePart(String key, String fileName, File file) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
