/*
 * Holds one decoded reply: a status code, a message, a typed payload and the URL it came from.
 * isSuccess delegates to BaseApiRequest.isSuccessCode, so that method decides what counts as
 * success.
 */
package com.talvetra.foundation.api.base;

/**
 * response模板，message是错误信息，默认值是"未知错误"
 * 返回的结果是个ApiModel类型（或其子类）
 */
public class ApiResponse<T extends ApiModel> {
  /**
   * The -1 code and the default message stay until the setters run, so an unfilled response is
   * judged by isSuccessCode(-1).
   */
  private int code = -1;
  private String message = "未知错误";
  private T data;

  private String url;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public T getData() {
    return data;
  }

  public void setData(T data) {
    this.data = data;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean isSuccess() {
    return BaseApiRequest.isSuccessCode(getCode());
  }
}
