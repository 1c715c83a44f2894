/*
 * Adapts file-call events to a NetworkRequest owner. A finished call passes the raw Response to
 * owner.callback.onSuccess, progress values pass straight through, and failures or error responses
 * go to owner.handleError.
 */
package com.talvetra.foundation.api.base;

import com.talvetra.foundation.api.okhttp.callback.ApiFileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

class UploadCallback extends ApiFileCallback<File> {
  final NetworkRequest owner;

  UploadCallback(NetworkRequest owner) {
    this.owner = owner;
  }

  @Override
  public void onFileDownloaded(Response response, File result) {
    if (owner.callback != null) {
      owner.callback.onSuccess(response);
    }
  }

  @Override
  public File createTargetFile(Response response) {
    return null;
  }

  @Override
  public void onProgress(float progress) {
    if (owner.callback != null) {
      owner.callback.onProgress(progress);
    }
  }

  @Override
  public void onFailure(Call call, Exception e) {
    try {
      // 4098 and 4099 equal ApiTask's eventFailure and eventError. If handleError throws, the
      // owner's callback gets 2 or 3 directly, the values of errorNetwork and errorResponse.
      owner.handleError(4098);
    } catch (Exception ee) {
      if (owner.callback != null) {
        owner.callback.onError(2);
      }
    }
  }

  @Override
  public void onError(Response response, Call call, Exception e) {
    try {
      owner.handleError(4099);
    } catch (Exception ee) {
      if (owner.callback != null) {
        owner.callback.onError(3);
      }
    }
  }
}
