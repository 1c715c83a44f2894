package com.talvetra.foundation.api.okhttp.request;

import com.talvetra.foundation.api.okhttp.OkHttpUtils;
import com.talvetra.foundation.api.okhttp.callback.ApiFileCallback;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. The OkHttp call is made on first use from the shared client, with the
 * timeouts set here (milliseconds; 0 keeps the client's), so timeouts must be set before that. A
 * request body sent through execute(callback) or enqueue reports its upload progress to the
 * callback.
 */
public class HttpCall {

    private final Request request;
    private final Map<String, String> params;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    private Call call;
    private ApiFileCallback progressCallback;

    public HttpCall(Request request, Map<String, String> params) {
        this.request = request;
        this.params = params == null ? Collections.<String, String>emptyMap() : params;
    }

    public HttpCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public HttpCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public HttpCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    public Request getRequest() {
        return request;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public synchronized Call getCall() {
        if (call == null) {
            OkHttpClient client = OkHttpUtils.getInstance().getClient();
            if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
                OkHttpClient.Builder builder = client.newBuilder();
                if (connTimeOut > 0) {
                    builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
                }
                if (readTimeOut > 0) {
                    builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
                }
                if (writeTimeOut > 0) {
                    builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
                }
                client = builder.build();
            }
            Request sent = request;
            // upload progress goes to the callback the call was started with
            if (progressCallback != null && request.body() != null) {
                sent = request.newBuilder().method(request.method(), new ProgressRequestBody(request.body(), progressCallback)).build();
            }
            call = client.newCall(sent);
        }
        return call;
    }

    /**
     * Blocking; the caller reads and closes the response.
     */
    public Response execute() throws IOException {
        return getCall().execute();
    }

    /**
     * Blocking; the callback runs on the calling thread.
     */
    public void execute(ApiFileCallback callback) {
        progressCallback = callback;
        OkHttpUtils.getInstance().executeRequest(this, callback);
    }

    /**
     * Asynchronous; the callback runs on the main thread.
     */
    public void enqueue(ApiFileCallback callback) {
        progressCallback = callback;
        OkHttpUtils.getInstance().enqueueRequest(this, callback);
    }

    public void cancel() {
        getCall().cancel();
    }
}
