/*
 * Sends one logical HTTP request, asynchronously or synchronously, with headers built once in the
 * constructor from the session cookie, device id, locale and user agent. executeAsync enqueues a
 * multipart call handled by RetryingApiHandler, and executeAsyncPlain enqueues a plain call
 * handled by PlainApiHandler. On failure those handlers call retryOrFail, which either re-sends
 * along the same path or reports a code to ApiCallback. startTime, retryCount and call persist
 * across attempts, so the retry budget is spent per instance. cancel hands the current call to
 * CancelTask on a pool thread.
 */
package com.talvetra.foundation.api.base;

import android.text.TextUtils;

import com.talvetra.foundation.api.okhttp.OkHttpUtils;
import com.talvetra.foundation.api.okhttp.builder.RequestBuilder;
import com.talvetra.foundation.api.okhttp.request.HttpCall;
import com.talvetra.foundation.thread.ThreadPools;
import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.camerax.foundation.device.DeviceIdHelper;
import com.talvetra.foundation.util.RequestParam;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ApiTask {
  public static final String sessionIdKey = "SESSIONID";
  public static final String acceptLanguageKey = "Accept-Language";
  public static final String uuidDeviceKey = "Uuid-Device";
  public static final String userAgentKey = "User-Agent";
  public static final String cacheControlKey = "Cache-Control";
  public static final String noCacheValue = "no-cache";
  public static final String hidHeader = "hid";
  public static final String cookieKey = "cookie";
  public static final String cookieSeparator = ";";

  private final String contentEncodingHeader = "Content-Encoding";
  private final String gzipValue = "gzip";

  /**
   * Per-attempt timeouts in milliseconds. defaultCallTimeout instead limits the time since the
   * first attempt, and only retryOrFail checks it.
   */
  private final int defaultConnectTimeout = 5 * 1000;
  private final int defaultReadTimeout = 15 * 1000;
  private final int defaultWriteTimeout = 15 * 1000;
  private final int defaultCallTimeout = 20 * 1000;

  private final int maxRetries = 4;
  private final long maxBodySize = 100 * 1024;

  /**
   * PlainApiHandler passes these codes to retryOrFail. They sit below stateSending, and their low
   * 12 bits are the error reported: eventFailure 4098 & 0xfff = 2 (errorNetwork), and eventError
   * 4099 gives 3 (errorResponse).
   */
  public final int eventStart = 4096;
  public final int eventConnect = eventStart + 1;
  public final int eventFailure = eventStart + 2;
  public final int eventError = eventStart + 3;
  public final int eventDone = eventStart + 4;

  /**
   * RetryingApiHandler passes these codes to retryOrFail. Because they are above stateSending,
   * retries go to executeAsync, and masking gives stateFailed 8194 → 2, stateSucceeded 8195 → 3
   * and stateCancelled 8196 → 4 (errorUnknown).
   */
  public final int stateSending = 8192;
  public final int stateWaiting = stateSending + 1;
  public final int stateFailed = stateSending + 2;
  public final int stateSucceeded = stateSending + 3;
  public final int stateCancelled = stateSending + 4;

  /**
   * These values reach ApiCallback.onFailure either directly or as the masked status in
   * retryOrFail.
   */
  public static final int errorEmptyUrl = 1;
  public static final int errorNetwork = 2;
  public static final int errorResponse = 3;
  public static final int errorUnknown = 4;

  private String url = "";
  private int connectTimeout;
  private int readTimeout;
  private int writeTimeout;
  /**
   * -1 means not started. Only the first execute call sets it, so every retry is measured against
   * the same start time.
   */
  private long startTime = -1;
  /**
   * Counts the retries already sent. The constructor sets it to 0 and retryOrFail increments it
   * before each re-send.
   */
  private int retryCount = -1;
  private Map<String, String> params = null;
  private RequestParam[] formFields = null;
  private Map<String, String> headers;
  private Map<String, String> cookies = null;
  /**
   * Package-private so CancelTask can reach it. Each execute replaces it with the newest attempt's
   * call.
   */
  HttpCall call = null;
  ApiCallback callback;

  /**
   * onSuccess receives the response body as a string; onFailure receives one of the error codes
   * defined in this class.
   */
  public interface ApiCallback {
    void onSuccess(String data);
    void onFailure(int code);
  }

  public ApiTask(ApiCallback callback, String url, Map<String, String> params, RequestParam[] formFields, Map<String, String> cookies) {
    this.url = url;
    this.connectTimeout = defaultConnectTimeout;
    this.readTimeout = defaultReadTimeout;
    this.writeTimeout = defaultWriteTimeout;
    this.retryCount = 0;
    this.startTime = -1;
    this.callback = callback;
    this.params = params;
    this.formFields = formFields;
    this.cookies = cookies;

    this.headers = new HashMap<>();

    // A cookies map holding SESSIONID=abc produces "SESSIONID=abc;". Other cookie entries are
    // ignored, and without SESSIONID no cookie header is set.
    String cookieString = "";

    if (this.cookies != null && this.cookies.containsKey("SESSIONID")) {
      if (!TextUtils.isEmpty(cookieString)) {
        cookieString = cookieString + cookieSeparator;
      }
      cookieString = cookieString + "SESSIONID=" + this.cookies.get("SESSIONID");
    }
    if (!TextUtils.isEmpty(cookieString)) {
      cookieString = cookieString + cookieSeparator;
    }
    if (!TextUtils.isEmpty(cookieString)) {
      headers.put(cookieKey, cookieString);
    }
    headers.put(uuidDeviceKey, DeviceIdHelper.getDeviceId());
    headers.put(cacheControlKey, noCacheValue);
    // An empty or non-"zh" language sends language-country, for example "en-US", or "-US" when the
    // language is empty. A language that lowercases to "zh" gets CN as its country, for example
    // "zh-CN".
    if (TextUtils.isEmpty(AppContextHolder.getLanguage()) || !TextUtils.equals(AppContextHolder.getLanguage().toLowerCase(), "zh")) {
      headers.put(acceptLanguageKey, AppContextHolder.getLanguage() + "-" + AppContextHolder.getCountry());
    } else {
      headers.put(acceptLanguageKey, AppContextHolder.getLanguage() + "-CN");
    }

    headers.put(contentEncodingHeader, gzipValue);
    headers.put(userAgentKey, AppContextHolder.getUserAgent());
  }

  public ApiTask(ApiCallback callback, String url) {
    this(callback, url, null, null, null);
  }

  public ApiTask(ApiCallback callback, String url, Map<String, String> params) {
    this(callback, url, params, null, null);
  }

  public ApiTask(ApiCallback callback, String url, Map<String, String> params, RequestParam[] formFields) {
    this(callback, url, params, formFields, null);
  }

  /**
   * Installs the certificates on the shared OkHttpUtils instance, so they apply beyond this task.
   * Any failure is printed and rethrown as IllegalStateException.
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
   * Records the start time on the first attempt only, builds a multipart request with one file
   * part per form field, applies the three timeouts and enqueues the call. retryOrFail calls this
   * method again for each multipart retry.
   */
  public synchronized void executeAsync() {
    if (startTime == -1)
       startTime = System.currentTimeMillis();

    // When a callback is set, an empty URL ends the attempt with errorEmptyUrl before anything is
    // built.
    if (TextUtils.isEmpty(url) && callback != null) {
      callback.onFailure(errorEmptyUrl);
      return;
    }
    RequestBuilder builder = OkHttpUtils.newMultipartBuilder().headers(headers);
    if (formFields != null) {
      for (RequestParam requestParam : formFields) {
        builder.addFile(requestParam.getKey(), requestParam.getFileName(), requestParam.getFile());
      }
    }
    call = builder.url(url).params(params).build().connTimeOut(connectTimeout).readTimeOut(readTimeout).writeTimeOut(writeTimeout);
    call.enqueue(new RetryingApiHandler(this));
  }

  /**
   * Same flow as executeAsync but without file parts, since formFields is not read here.
   * PlainApiHandler's failures route retries back to this method.
   */
  public synchronized void executeAsyncPlain() {
    if (startTime == -1)
      startTime = System.currentTimeMillis();

    if (TextUtils.isEmpty(url) && callback != null) {
      callback.onFailure(errorEmptyUrl);
      return;
    }
    call = OkHttpUtils.newRequestBuilder()
                      .headers(headers)
                      .url(url)
                      .params(params)
                      .build().connTimeOut(connectTimeout)
                      .readTimeOut(readTimeout)
                      .writeTimeOut(writeTimeout);
    call.enqueue(new PlainApiHandler(this));
  }

  /**
   * Blocking variant of executeAsync. It returns the Response, or null for an empty URL when a
   * callback is set, lets IOException propagate and never goes through retryOrFail.
   */
  public synchronized Response executeSync() throws IOException {
    if (startTime == -1)
      startTime = System.currentTimeMillis();

    if (TextUtils.isEmpty(url) && callback != null) {
      callback.onFailure(errorEmptyUrl);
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
   * Cancellation runs on the RIGHT_NOW pool, so CancelTask cancels whatever call is current when
   * it runs.
   */
  public synchronized void cancel() {
    if (call != null) {
      ThreadPools.getExecutor(ThreadPools.PoolType.RIGHT_NOW).execute(new CancelTask(this));
    }
  }

  /**
   * Failure path shared by both handlers, reporting status & 0xfff when it gives up. retryCount
   * starts at 0 and each retry increments it, so the failure seen at 4 is reported and at most
   * five sends happen. Separately, a failure arriving more than 20 s after the first attempt is
   * reported at once.
   */
  void retryOrFail(int status) {
    if (retryCount >= maxRetries || System.currentTimeMillis() - startTime > defaultCallTimeout) {
      callback.onFailure(status & 0xfff);
    } else if (!AppContextHolder.isNetworkAvailable()){
      callback.onFailure(errorNetwork);
    } else {
      retryCount++;
      // State codes (above 8192) come from RetryingApiHandler and re-send as multipart. Event
      // codes (4096 to 4100) come from PlainApiHandler and re-send as plain.
      if (status > stateSending) {
        executeAsync();
      } else {
        executeAsyncPlain();
      }
    }
  }
}
