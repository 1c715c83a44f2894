/*
 * Two static entry points over ApiRequestHelper: get returns the HttpCall from createRequest, and
 * post returns the one from createRequestWithListener, passing the URL and options through
 * unchanged.
 */
package com.talvetra.foundation.api.base;

import com.talvetra.foundation.api.okhttp.callback.RequestOptions;
import com.talvetra.foundation.api.okhttp.request.HttpCall;

public class ApiRequestFactory extends ApiRequestHelper {
  public static HttpCall get(String url, RequestOptions options) {
    return ApiRequestHelper.createRequest(url, options);
  }

  public static HttpCall post(String url, RequestOptions options) {
    return ApiRequestHelper.createRequestWithListener(url, options);
  }
}
