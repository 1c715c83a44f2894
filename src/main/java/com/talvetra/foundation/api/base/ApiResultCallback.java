package com.talvetra.foundation.api.base;

/**
 * 请求结果回调，泛型参数是模型类
 */
public abstract class ApiResultCallback<T extends ApiModel> {
  /**
   * setResponse takes a raw ApiResponse, so the data type is not checked on assignment. All hooks
   * default to no-ops, so override only those needed.
   */
  protected ApiResponse<T> response;

  public void setResponse(ApiResponse response) {
    this.response = response;
  }

  public ApiResponse<T> getResponse() {
    return response;
  }

  /**
   * Executed before a call is initiated
   */
  public void onStart() {
  }

  /**
   * Executed when a call fails
   *
   * @param code error code
   * @param desc short description
   */
  public void onError(int code, String desc) {
  }

  /**
   * Executed when response received and a valid data instance is successfully generated.
   *
   * @param data valid data instance
   */
  public void onSuccess(T data) {
  }

  /**
   * Executed after {@link #onSuccess(T)} or {@link #onError(int, String)}
   */
  public void onFinish() {
  }
}
