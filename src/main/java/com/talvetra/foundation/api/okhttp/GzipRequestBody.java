/*
 * Request body that gzip-compresses another body as it is written and keeps that body's content
 * type; GzipInterceptor builds it.
 */
package com.talvetra.foundation.api.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

class GzipRequestBody extends RequestBody {

    final OkHttpUtils.GzipInterceptor interceptor;
    final RequestBody delegate;

    GzipRequestBody(OkHttpUtils.GzipInterceptor gzipInterceptor, RequestBody body) {
        interceptor = gzipInterceptor;
        delegate = body;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        BufferedSink gzipBufferedSink = Okio.buffer(new GzipSink(bufferedSink));
        delegate.writeTo(gzipBufferedSink);
        // Closing finishes the gzip stream and writes its trailer; without it the sent body would
        // be incomplete.
        gzipBufferedSink.close();
    }

    @Override
    public long contentLength() {
        // -1 tells OkHttp the length is unknown, since the compressed size is known only after
        // writing.
        return -1;
    }
}
