/*
 * Handles results of ApiTask.executeAsync's multipart calls. Bodies go to ApiCallback, and
 * failures go to retryOrFail with state codes above stateSending, so any retry goes back through
 * executeAsync.
 */
package com.talvetra.foundation.api.base;

import com.talvetra.foundation.api.okhttp.callback.ApiCallbackAdapter;

import okhttp3.Call;
import okhttp3.Response;

class RetryingApiHandler extends ApiCallbackAdapter {
  final ApiTask apiTask;

  RetryingApiHandler(ApiTask apiTask) {
    this.apiTask = apiTask;
  }

  @Override
  public void onFailure(Call call, Exception e) {
    // A cancelled call ends silently, so cancelling never triggers onFailure.
    if (call != null && call.isCanceled()) {
      return;
    }
    try {
      apiTask.retryOrFail(apiTask.stateFailed);
    } catch (Exception ee) {
      ee.printStackTrace();
      if (apiTask.callback != null) {
        apiTask.callback.onFailure(ApiTask.errorNetwork);
      }
    }
  }

  @Override
  public void onError(Response response, Call call, Exception e) {
    try {
      // A nonzero HTTP code uses stateCancelled, reported as 8196 & 0xfff = 4 (errorUnknown) once
      // retries run out. Code 0 uses stateSucceeded, reported as 3 (errorResponse).
      if (response.code() != 0) {
        apiTask.retryOrFail(apiTask.stateCancelled);
      } else {
        apiTask.retryOrFail(apiTask.stateSucceeded);
      }
    } catch (Exception ee) {
      ee.printStackTrace();
      if (apiTask.callback != null) {
        apiTask.callback.onFailure(ApiTask.errorResponse);
      }
    }
  }

  @Override
  public void onSuccess(Response response, String data) {
    if (apiTask.callback != null) {
      apiTask.callback.onSuccess(data);
    }
  }
}
