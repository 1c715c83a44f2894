/*
 * Handles results of ApiTask.executeAsyncPlain. Bodies go to the task's ApiCallback, while
 * failures and error responses go to retryOrFail with eventFailure (4098) or eventError (4099).
 * Both codes are below stateSending, so any retry stays on the plain path.
 */
package com.talvetra.foundation.api.base;

import com.talvetra.foundation.api.okhttp.callback.ApiCallbackAdapter;

import okhttp3.Call;
import okhttp3.Response;

class PlainApiHandler extends ApiCallbackAdapter {
  final ApiTask apiTask;

  PlainApiHandler(ApiTask apiTask) {
    this.apiTask = apiTask;
  }

  @Override
  public void onFailure(Call call, Exception e) {
    // A cancelled call ends silently, so cancelling never triggers onFailure.
    if (call != null && call.isCanceled()) {
      return;
    }
    try {
      apiTask.retryOrFail(apiTask.eventFailure);
    } catch (Exception ee) {
      // Reached only if retryOrFail throws; errorNetwork is then reported directly.
      if (apiTask.callback != null) {
        apiTask.callback.onFailure(ApiTask.errorNetwork);
      }
    }
  }

  @Override
  public void onError(Response response, Call call, Exception e) {
    try {
      apiTask.retryOrFail(apiTask.eventError);
    } catch (Exception ee) {
      // Reached only if retryOrFail throws; errorResponse is then reported directly.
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
