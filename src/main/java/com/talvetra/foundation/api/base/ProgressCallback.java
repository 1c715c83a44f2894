package com.talvetra.foundation.api.base;

/**
 * 进度监控的回调
 */
public abstract class ProgressCallback<T extends ApiModel> {
  /**
   * response is not set anywhere in this class, which has no setter unlike ApiResultCallback. All
   * hooks default to no-ops.
   */
  protected ApiResponse<T> response;

  /**
   * Executed before a call is initiated
   */
  public void onStart() {}

  public void onProgress(float progress) {}

  /**
   * Executed when a call fails
   *
   * @param code error code
   * @param desc short description
   */
  public void onError(int code, String desc) {}

  /**
   * Executed when response received and a valid data instance is successfully generated.
   *
   * @param data valid data instance
   */
  public void onSuccess(T data) {}

  /**
   * Executed after {@link #onSuccess(T)} or {@link #onError(int, String)}
   */
  public void onFinish() {}
}
