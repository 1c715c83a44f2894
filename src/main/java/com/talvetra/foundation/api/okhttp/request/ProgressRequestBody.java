/*
 * Wraps a request body and counts the bytes passing through to the network sink. The counter is
 * made fresh on each writeTo, so a body that is sent again counts from zero.
 */
package com.talvetra.foundation.api.okhttp.request;

import com.talvetra.foundation.api.okhttp.callback.ApiFileCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends the wrapped body and reports the share written so far, from 0 to 1, to the callback's
 * onProgress on the sending thread.
 */
class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final ApiFileCallback callback;

    ProgressRequestBody(RequestBody delegate, ApiFileCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // A length of -1 (unknown) or 0 reports no progress at all, which also avoids
                // dividing by zero.
                if (total > 0) {
                    // For example, 4096 of 16384 bytes gives 0.25.
                    callback.onProgress(written / (float) total);
                }
            }
        });
        delegate.writeTo(counting);
        // Pushes the bytes still buffered in counting into the forwarding sink, so the last ones
        // are sent and counted.
        counting.flush();
    }
}
