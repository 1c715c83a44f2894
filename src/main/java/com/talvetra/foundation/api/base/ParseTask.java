/*
 * Runs on the RIGHT_NOW pool through ApiRequest.parseAsync. It parses the OkHttp response off the
 * main thread, where a null response becomes an empty ApiResponse, and then posts a DeliverTask to
 * the main thread.
 */
package com.talvetra.foundation.api.base;

import com.talvetra.foundation.thread.ThreadPools;

import okhttp3.Response;

class ParseTask implements Runnable {
    final ApiRequest owner;
    final Response response;
    final ApiRequest.ResultCallback callback;

    ParseTask(ApiRequest request, Response okResponse, ApiRequest.ResultCallback callback) {
        this.owner = request;
        this.response = okResponse;
        this.callback = callback;
    }

    @Override
    public void run() {
        ApiResponse apiResponse = owner.parseResponse(response);
        ThreadPools.mainThread.post(new DeliverTask(this, apiResponse));
    }
}
