/*
 * Static helpers that build a request for a url with fixed connect and read timeouts, hand it an
 * ApiFileCallback and return the HttpCall so the caller can keep it, for example to cancel it.
 */
package com.talvetra.foundation.api.base;

import com.talvetra.foundation.api.okhttp.OkHttpUtils;
import com.talvetra.foundation.api.okhttp.callback.ApiFileCallback;
import com.talvetra.foundation.api.okhttp.request.HttpCall;

/**
 * 
 * 网络操作帮助类
 * 
 */
public abstract class ApiRequestHelper {

    /** the connection timeout value in milliseconds */
    protected static final int CONNECT_TIMEOUT = 5000;

    /** the socket timeout in milliseconds */
    protected static final int READ_TIMEOUT = 15000;

    /**
     * 提交文件请求
     */
    public static HttpCall createRequest(String url, ApiFileCallback listener) {
        final HttpCall task = OkHttpUtils.newRequestBuilder().url(url).build().connTimeOut(CONNECT_TIMEOUT).readTimeOut(READ_TIMEOUT);
        task.enqueue(listener);    // 设置回调
        return task;
    }

    /**
     * Differs from createRequest only in passing the listener to execute instead of enqueue.
     */
    public static HttpCall createRequestWithListener(String url, ApiFileCallback listener) {
        final HttpCall task = OkHttpUtils.newRequestBuilder().url(url).build().connTimeOut(CONNECT_TIMEOUT).readTimeOut(READ_TIMEOUT);
        task.execute(listener);    // 设置回调监听器
        return task;
    }

}
