/*
 * Takes a parsed response on the main thread and hands it back to the owning ApiRequest. It
 * delivers data for code 200 or 0, and otherwise an error. isIgnorableError returns false for
 * every input, so each failure reaches deliverError.
 */
package com.talvetra.foundation.api.base;

class ApiResultForwarder implements ApiRequest.ResultCallback {
    final ApiRequest owner;

    ApiResultForwarder(ApiRequest request) {
        this.owner = request;
    }

    @Override
    public void onResult(ApiResponse response) {
        // Stored before delivery, so the callback can read the full response inside onSuccess or
        // onError.
        if (owner.callback != null) {
            owner.callback.response = response;
        }

        if (ApiRequest.isSuccessCode(response.getCode())) {
            owner.deliverResult(response.getData());
        } else if (!ApiRequest.isIgnorableError(response.getCode(), response.getMessage())) {
            owner.deliverError(response.getCode(), response.getMessage());
        }
        // Runs after either branch, so onFinish follows every result.
        owner.notifyComplete();
    }
}
