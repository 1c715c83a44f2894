/*
 * Blocking counterpart of ApiTask that assembles a similar header set in its constructors. execute
 * sends one multipart call and executeDirect one plain call, each returning the OkHttp Response,
 * or null for an empty URL. No callbacks or retries are involved, and cancel stops the current
 * call on the calling thread. The six-argument constructor can write into a caller-supplied header
 * map and can leave out the cookie header.
 */
package com.talvetra.foundation.api.base;

import android.text.TextUtils;

import com.talvetra.foundation.api.okhttp.OkHttpUtils;
import com.talvetra.foundation.api.okhttp.builder.RequestBuilder;
import com.talvetra.foundation.api.okhttp.request.HttpCall;
import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.camerax.foundation.device.DeviceIdHelper;
import com.talvetra.foundation.util.RequestParam;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class HttpRequest {
  /**
   * Header name in upper case here, while ApiTask's uuidDeviceKey uses "Uuid-Device".
   */
  public static final String uuidDeviceKey = "UUID-DEVICE";
  public static final String sessionIdKey = "SESSIONID";
  public static final String acceptLanguageKey = "Accept-Language";

  public static final String cookieSeparator = ";";

  private final String contentEncodingHeader = "Content-Encoding";
  private final String userAgentKey = "User-Agent";
  private final String gzipValue = "gzip";

  /**
   * Per-call timeouts in milliseconds, copied into the instance fields by both main constructors.
   */
  private final int connectTimeoutDefault = 5 * 1000;

  private final int readTimeoutDefault = 15 * 1000;

  private final int writeTimeoutDefault = 15 * 1000;

  private final int callTimeoutDefault = 20 * 1000;

  private final int maxRetries = 4;
  private final long maxBodySize = 100 * 1024;

  private String url = "";
  private int connectTimeout;
  private int readTimeout;
  private int writeTimeout;
  /**
   * Stays -1 until the first execute or executeDirect records the start time; later calls keep
   * that value.
   */
  private long startTime = -1;
  private int retryCount = -1;
  private Map<String, String> params = null;
  private RequestParam[] formFields = null;
  private Map<String, String> headers;
  private Map<String, String> cookies = null;
  /**
   * Holds the newest call, replaced on each execute, so cancel acts on the latest one.
   */
  private HttpCall call = null;

  /**
   * When cookies holds SESSIONID=abc, the cookie header is "SESSIONID=abc", with no trailing
   * separator, unlike ApiTask. It also sets the device id, language tag, gzip Content-Encoding and
   * user agent. No Cache-Control header is added here.
   */
  public HttpRequest(String url, Map<String, String> params, RequestParam[] formFields, Map<String, String> cookies) {
    this.url = url;
    this.connectTimeout = connectTimeoutDefault;
    this.readTimeout = readTimeoutDefault;
    this.writeTimeout = writeTimeoutDefault;
    this.retryCount = 0;
    this.startTime = -1;

    this.params = params;
    this.formFields = formFields;
    this.cookies = cookies;

    this.headers = new HashMap<>();

    String cookieString = "";

    if (this.cookies != null && this.cookies.containsKey(sessionIdKey)) {
        if (!TextUtils.isEmpty(cookieString)) {
          cookieString = cookieString + cookieSeparator;
        }
        cookieString = cookieString + sessionIdKey + "=" + this.cookies.get(sessionIdKey);
    }

    if (!TextUtils.isEmpty(cookieString)) {
      headers.put("cookie", cookieString);
    }

    headers.put(uuidDeviceKey, DeviceIdHelper.getDeviceId());
    // Language "en" with country "US" gives "en-US". A language that lowercases to "zh" gives that
    // language plus "-CN", whatever the country.
    if (TextUtils.isEmpty(AppContextHolder.getLanguage()) || !TextUtils.equals(AppContextHolder.getLanguage().toLowerCase(), "zh")) {
      headers.put(acceptLanguageKey, AppContextHolder.getLanguage() + "-" + AppContextHolder.getCountry());
    } else {
      headers.put(acceptLanguageKey, AppContextHolder.getLanguage() + "-CN");
    }

    headers.put(contentEncodingHeader, gzipValue);
    headers.put(userAgentKey, AppContextHolder.getUserAgent());
  }

  /**
   * When extraHeaders is given, it becomes this request's header map itself. The defaults below
   * are then written into the caller's map and overwrite any same-named entries there. Passing
   * needCookies as false drops the cookie header even when SESSIONID is present.
   */
  public HttpRequest(String url, Map<String, String> params, RequestParam[] formFields, Map<String, String> cookies, Map<String, String> extraHeaders, boolean needCookies) {
    this.url = url;
    this.connectTimeout = connectTimeoutDefault;
    this.readTimeout = readTimeoutDefault;
    this.writeTimeout = writeTimeoutDefault;
    this.retryCount = 0;
    this.startTime = -1;

    this.params = params;
    this.formFields = formFields;
    this.cookies = cookies;

    if(extraHeaders == null){
      this.headers = new HashMap<>();
    }else {
      this.headers = extraHeaders;
    }

    String cookieString = "";

    if (this.cookies != null && this.cookies.containsKey(sessionIdKey)) {
      if (!TextUtils.isEmpty(cookieString)) {
        cookieString = cookieString + cookieSeparator;
      }
      cookieString = cookieString + sessionIdKey + "=" + this.cookies.get(sessionIdKey);
    }

    if (!TextUtils.isEmpty(cookieString) && needCookies) {
      this.headers.put("cookie", cookieString);
    }

    this.headers.put(uuidDeviceKey, DeviceIdHelper.getDeviceId());
    this.headers.put(contentEncodingHeader, gzipValue);
    // There is no Chinese special case here: language "zh" with country "TW" gives "zh-TW".
    this.headers.put(acceptLanguageKey, AppContextHolder.getLanguage() + "-" + AppContextHolder.getCountry());
    this.headers.put(userAgentKey, AppContextHolder.getUserAgent());
  }

  /**
   * Uses the shared OkHttpUtils instance, so the certificates affect every request made through
   * it. Failures are printed and rethrown as IllegalStateException.
   */
  public static void setCertificates(InputStream... certificates) {
    try {
      OkHttpUtils.getInstance().setCertificates(certificates);
    } catch (Exception e) {
      e.printStackTrace();
      throw new IllegalStateException(e);
    }
  }

  /**
   * The convenience constructors pass null for the missing params, form fields and cookies, so no
   * cookie header is set.
   */
  public HttpRequest(String url) {
    this(url, null, null, null);
  }

  public HttpRequest(String url, Map<String, String> params) {
    this(url, params, null, null);
  }

  public HttpRequest(String url, Map<String, String> params, RequestParam[] formFields) {
    this(url, params, formFields, null);
  }

  /**
   * Sends a multipart request with one file part per form field. It returns null for an empty URL,
   * otherwise the Response, and IOException from the call propagates to the caller.
   */
  public synchronized Response execute() throws IOException {
    if (startTime == -1)
      startTime = System.currentTimeMillis();

    if (TextUtils.isEmpty(url)) {
      return null;
    }
    RequestBuilder builder = OkHttpUtils.newMultipartBuilder().headers(headers);
    if (formFields != null) {
      for (RequestParam requestParam : formFields) {
        builder.addFile(requestParam.getKey(), requestParam.getFileName(), requestParam.getFile());
      }
    }
    call = builder.url(url).params(params).build().connTimeOut(connectTimeout).readTimeOut(readTimeout).writeTimeOut(writeTimeout);
    return call.execute();
  }

  /**
   * Sends a plain request without file parts, even when formFields was given. Null and exception
   * behaviour match execute.
   */
  public synchronized Response executeDirect() throws IOException {
    if (startTime == -1)
      startTime = System.currentTimeMillis();

    if (TextUtils.isEmpty(url)) {
      return null;
    }
    call = OkHttpUtils.newRequestBuilder()
            .headers(headers)
            .url(url)
            .params(params)
            .build().connTimeOut(connectTimeout)
            .readTimeOut(readTimeout)
            .writeTimeOut(writeTimeout);
    return call.execute();
  }

  /**
   * Cancels on the calling thread, unlike ApiTask's pooled cancel. Nothing happens before the
   * first execute.
   */
  public synchronized void cancel() {
    if (call != null) {
      call.cancel();
    }
  }
}
