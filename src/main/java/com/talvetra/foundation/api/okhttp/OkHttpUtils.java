/*
 * Holds one shared OkHttpClient and a main-looper Handler, and routes each HttpCall's outcome to
 * an ApiFileCallback. enqueueRequest wraps the call in PostedResultCallback, whose post methods
 * queue SuccessRunnable, FailureRunnable or HttpErrorRunnable on the main thread.
 * enqueueRequestPosted and executeRequest use DirectResultCallback, whose notify methods call back
 * at once on the delivering thread. Each path calls onAfter after onSuccess, onError or
 * onResponseError. The client is built once with a catching DNS, the ApiInterceptor and the
 * platform trust store, and setCertificates or setTimeout replace it with a rebuilt copy.
 */
package com.talvetra.foundation.api.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talvetra.foundation.api.okhttp.builder.FileBuilder;
import com.talvetra.foundation.api.okhttp.builder.MultipartBuilder;
import com.talvetra.foundation.api.okhttp.builder.ParamBuilder;
import com.talvetra.foundation.api.okhttp.builder.RequestBuilder;
import com.talvetra.foundation.api.okhttp.callback.ApiFileCallback;
import com.talvetra.foundation.api.okhttp.https.HttpsUtils;
import com.talvetra.foundation.api.okhttp.interceptor.ApiInterceptor;
import com.talvetra.foundation.api.okhttp.request.HttpCall;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    public static final String DEFAULT_TAG = "OkHttpUtils";
    public static final long TIMEOUT_MS = 10000;
    /**
     * volatile so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile OkHttpUtils instance;
    /**
     * Bound to the main looper; every post method delivers there.
     */
    private Handler handler;
    private OkHttpClient client;
    /**
     * Read by both enqueue methods; executeRequest does not log.
     */
    private boolean logEnabled;
    private String logTag;

    private OkHttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置DNS 解析服务，和okhttp默认 DNS解析实现一样
        //并在DNS解析异常时，捕获异常并返回一个空列表对象
        builder.dns(new SafeDns());
        builder.addInterceptor(new ApiInterceptor());

        handler = new Handler(Looper.getMainLooper());

        builder.hostnameVerifier(new OwnerHostnameVerifier(this));

        client = buildClient(builder);
    }

    /**
     * A failure to get the trust manager or TLS context is rethrown unchecked, so the constructor
     * and the first getInstance call fail with it.
     */
    private static OkHttpClient buildClient(OkHttpClient.Builder clientBuilder) {
        try {
            // The platform's default trust manager, handed to OkHttp with the factory, since
            // OkHttp cannot read it back from every platform's factory.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            // Takes the first manager from the default-initialized factory, cast to
            // X509TrustManager as OkHttp's sslSocketFactory requires.
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory NoSSLv3Factory = sc.getSocketFactory();
            clientBuilder.sslSocketFactory(NoSSLv3Factory, trustManager);
            clientBuilder.hostnameVerifier(new DefaultHostnameVerifier());
            return clientBuilder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns this so calls can chain; an empty tag makes the enqueue methods fall back to
     * DEFAULT_TAG.
     */
    public OkHttpUtils enableLog(String tag) {
        this.logEnabled = true;
        this.logTag = tag;
        return this;
    }

    /**
     * 框架提供的DNS解析服务，解析异常时捕获异常并返回一个空列表。
     */
    private static class SafeDns implements Dns {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            // A null hostname still throws; the catch below covers any Throwable, not just
            // UnknownHostException.
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            }
            try {
                return Arrays.asList(InetAddress.getAllByName(hostname));
            } catch (Throwable e) {
                return new ArrayList<>();
            }
        }
    }

    public static OkHttpUtils getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from building two clients.
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static RequestBuilder newRequestBuilder() {
        return new RequestBuilder();
    }

    public static ParamBuilder newParamBuilder() {
        return new ParamBuilder();
    }

    public static FileBuilder newFileBuilder() {
        return new FileBuilder();
    }

    public static MultipartBuilder newMultipartBuilder() {
        return new MultipartBuilder();
    }

    public void enqueueRequest(HttpCall call, ApiFileCallback callback) {
        if (logEnabled) {
            if (TextUtils.isEmpty(logTag)) {
                logTag = DEFAULT_TAG;
            }
            // getParams() must be non-null while logging is on.
            Log.d(logTag, "{method:" + call.getRequest().method() + ", detail:" + call.getParams().toString() + "}");
        }

        // A null callback is replaced, so the null checks in the notify and post methods never
        // trigger on this path.
        if (callback == null) {
            callback = ApiFileCallback.DEFAULT_CALLBACK;
        }
        // Results arrive on OkHttp's thread and are posted to the main thread.
        call.getCall().enqueue(new PostedResultCallback(this, callback));
    }

    public void enqueueRequestPosted(HttpCall call, ApiFileCallback callback) {
        if (logEnabled) {
            if (TextUtils.isEmpty(logTag)) {
                logTag = DEFAULT_TAG;
            }
            Log.d(logTag, "{method:" + call.getRequest().method() + ", detail:" + call.getParams().toString() + "}");
        }

        if (callback == null) {
            callback = ApiFileCallback.DEFAULT_CALLBACK;
        }
        // Results are delivered on OkHttp's callback thread, not the main thread.
        call.getCall().enqueue(new DirectResultCallback(this, callback));
    }

    /**
     * Runs the call on the calling thread and routes the result like enqueueRequestPosted, so the
     * callbacks also run on this thread.
     */
    public void executeRequest(HttpCall call, ApiFileCallback callback) {
        if (callback == null) {
            callback = ApiFileCallback.DEFAULT_CALLBACK;
        }
        DirectResultCallback direct = new DirectResultCallback(this, callback);
        try {
            direct.onResponse(call.getCall(), call.getCall().execute());
        } catch (IOException e) {
            // Only IOException counts as a failure; other exceptions from execute reach the
            // caller.
            direct.onFailure(call.getCall(), e);
        }
    }

    /**
     * Calls the callback on the current thread; a null callback is ignored.
     */
    public void notifyFailure(Call call, Exception error, ApiFileCallback callback) {
        if (callback == null) {
            return;
        }

        callback.onError(call, error);
        callback.onAfter();
    }

    /**
     * Same as notifyFailure but queued on the main looper, so the callback runs after this method
     * returns.
     */
    public void postFailure(final Call call, final Exception error, final ApiFileCallback callback) {
        if (callback == null) {
            return;
        }

        handler.post(new FailureRunnable(this, callback, call, error));
    }

    public void notifyHttpError(final Response response, final Call call, final Exception error, final ApiFileCallback callback) {
        if (callback == null) {
            return;
        }

        callback.onResponseError(response, call, error);
        callback.onAfter();
    }

    public void postHttpError(final Response response, final Call call, final Exception error, final ApiFileCallback callback) {
        if (callback == null) {
            return;
        }

        handler.post(new HttpErrorRunnable(this, callback, response, call, error));
    }

    public void notifySuccess(final Response response, final Object data, final ApiFileCallback callback) {
        if (callback == null) {
            return;
        }

        callback.onSuccess(response, data);
        callback.onAfter();
    }

    public void postSuccess(final Response response, final Object data, final ApiFileCallback callback) {
        if (callback == null) {
            return;
        }

        handler.post(new SuccessRunnable(this, callback, response, data));
    }

    public void cancelByTag(Object tag) {
        //cancel the calls whose request tag equals the given tag
        for (Call call : client.dispatcher().queuedCalls()) {
            // tag must not be null; both queued and running calls are checked.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void setCertificates(InputStream... certificates) {
        // Rebuilds from the current client so its DNS, interceptor and timeouts carry over; later
        // getClient calls return the copy.
        client = getClient().newBuilder()
                .sslSocketFactory(HttpsUtils.getSslSocketFactory(certificates, null, null))
                .build();
    }

    public void setTimeout(int timeout, TimeUnit timeUnit) {
        // Only the connect timeout changes; read and write timeouts keep the client's values.
        client = getClient().newBuilder()
                .connectTimeout(timeout, timeUnit)
                .build();
    }

    /**
     * Gzip-compresses request bodies that have not already set a Content-Encoding.
     */
    final class GzipInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Bodyless requests and ones already encoded pass through unchanged, so a body is
            // never compressed twice.
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }

            // Keeps the method and other headers, adds Content-Encoding: gzip and swaps in the
            // compressing body.
            Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzip(originalRequest.body()))
                    .build();

            return chain.proceed(compressedRequest);
        }

        /**
         * 将请求体进行Gzip压缩
         */
        private RequestBody gzip(final RequestBody body) {
            return new GzipRequestBody(this, body);

        }
    }
}
