/*
 * Logs method and URL before the request goes down the chain, then status code and URL once a
 * response returns.
 */
package com.talvetra.foundation.api.okhttp.interceptor;

import com.talvetra.foundation.api.log.OkHttpLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Writes each request and its status code to OkHttpLogger.
 */
public class ApiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        OkHttpLogger.log(request.method() + " " + request.url());
        // An IOException from proceed leaves the call with only its first log line.
        Response response = chain.proceed(request);
        OkHttpLogger.log(response.code() + " " + request.url());
        return response;
    }
}
