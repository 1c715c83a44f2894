/*
 * Sends a multipart request with form params and files, builds its cookie and fixed headers once
 * in the constructor, and retries failures within a count and time limit. startRequest posts
 * params plus files with a FileResponseHandler, while restart posts params only through a plain
 * request builder. The handlers call handleError, which either sends again through one of those
 * two methods or reports a low-12-bit error code to the RequestCallback. startTime and retryCount
 * carry across every send of one instance, so one object tracks one logical request.
 */
package com.talvetra.foundation.api.base;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvetra.foundation.api.okhttp.OkHttpUtils;
import com.talvetra.foundation.api.okhttp.builder.MultipartBuilder;
import com.talvetra.foundation.api.okhttp.request.HttpCall;
import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.foundation.util.RequestParam;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class NetworkRequest {
    /**
     * Cookie keys looked up in the cookies map; several constants hold the same text, and the
     * constructor's contains checks keep such a key from being written twice.
     */
    public static final String KEY_CODE = "CODE";
    public static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String KEY_SESSION_ID = "SESSIONID";
    public static final String KEY_TMP_ID_1 = "tmpid";
    public static final String KEY_TMP_ID_2 = "tmpid";
    public static final String KEY_TMP_ID_3 = "tmpid";
    public static final String KEY_ACCESS_TOKEN_LOWER = "accessToken";
    public static final String KEY_ACCESS_TOKEN_LOWER_2 = "accessToken";
    public static final String KEY_ACCESS_TOKEN_ALT = "ACCESS_TOKEN";
    public static final String KEY_HID = "hid";
    public static final String HEADER_COOKIE = "cookie";
    public static final String COOKIE_SEPARATOR = ";";
    /**
     * Codes given to RequestCallback.onError: 1 for an empty url, 2 when there is no network or as
     * the failure fallback, 3 as the parse fallback.
     */
    public static final int ERROR_CODE_1 = 1;
    public static final int ERROR_CODE_2 = 2;
    public static final int ERROR_CODE_3 = 3;
    /**
     * Local codes start at 4096 (0x1000), so handleError's mask with 0xfff removes the base: 4098
     * & 0xfff = 2 and 4099 & 0xfff = 3, matching ERROR_CODE_2 and ERROR_CODE_3.
     */
    public final int ERROR_LOCAL = 4096;

    public final int ERROR_IO = (ERROR_LOCAL + 1);

    public final int ERROR_NETWORK = (ERROR_LOCAL + 2);

    public final int ERROR_PARSE = (ERROR_LOCAL + 3);

    /**
     * Retry flags start at 8192; handleError sends 8193 and above again with files, while 8192
     * itself goes through restart.
     */
    public final int RETRY_FLAG_GET = ERROR_LOCAL * 2;

    public final int RETRY_FLAG_POST = RETRY_FLAG_GET + 1;

    public final int RETRY_FLAG_PUT = RETRY_FLAG_GET + 2;

    public final int RETRY_FLAG_DELETE = RETRY_FLAG_GET + 3;

    private final String HEADER_USER_AGENT = "User-Agent";

    private final String HEADER_CONTENT_ENCODING = "Content-Encoding";

    private final String ENCODING_GZIP = "gzip";

    private final int DEFAULT_CONNECT_TIMEOUT = 5000;// 五秒
    private final int DEFAULT_READ_TIMEOUT = 10000 * 12;// 2分钟
    private final int DEFAULT_WRITE_TIMEOUT = 10000 * 12;// 2分钟

    /**
     * handleError retries only while fewer than four retries have run and no more than 20000 ms
     * have passed since the first send.
     */
    private final int RETRY_WINDOW_MS = 10000 * 2;// 20秒
    private final int MAX_RETRIES = 4;// 4次
    private final long BUFFER_SIZE = 1024 * 100;// 100K

    private String url = "";
    /**
     * -1 means not yet sent; the first send sets it and later sends keep it, so the retry window
     * is measured from the first attempt.
     */
    private long startTime = -1;
    private int retryCount = -1;
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;

    private HttpCall task = null;

    private Map<String, String> headers;
    private Map<String, String> params = null;
    private RequestParam[] files = null;
    private Map<String, String> cookies = null;
    /**
     * Package-private so FileResponseHandler can forward progress and errors; that handler checks
     * it for null before its own direct calls.
     */
    RequestCallback callback;

    public interface RequestCallback {

        void onSuccess(Response response);

        void onError(int errorCode);

        void onProgress(float progress);
    }

    public NetworkRequest(RequestCallback callback, String url, Map<String, String> params, @NonNull RequestParam[] files) {
        this(callback, url, params, files, null);
    }

    public NetworkRequest(RequestCallback callback, String url, Map<String, String> params, @NonNull RequestParam[] files, Map<String, String> cookies) {
        // Each url gets ?fr= appended, so u becomes u?fr=.
        this.url = url + "?fr=";

        connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        readTimeout = DEFAULT_READ_TIMEOUT;
        writeTimeout = DEFAULT_WRITE_TIMEOUT;
        retryCount = 0;
        startTime = -1;

        this.callback = callback;
        this.params = params;
        this.files = files;
        this.cookies = cookies;

        headers = new HashMap();
        String cookie = "";

        // CODE takes priority over ACCESS_TOKEN here, so only one of them is written in this
        // branch. Later keys are joined with ';' once the text is not empty. Example: {CODE=a,
        // ACCESS_TOKEN=b, hid=c} gives CODE=a;hid=c;ACCESS_TOKEN=b, because the last check adds
        // ACCESS_TOKEN when the text lacks it.
        if (cookies != null && cookies.containsKey(KEY_CODE)) {
            if (!TextUtils.isEmpty(cookie))

                cookie = cookie + COOKIE_SEPARATOR;

            cookie = cookie + KEY_CODE + "=" + cookies.get(KEY_CODE);
        } else if (cookies != null && cookies.containsKey(KEY_ACCESS_TOKEN)) {
            if (!TextUtils.isEmpty(cookie))

                cookie = cookie + COOKIE_SEPARATOR;

            cookie = cookie + KEY_ACCESS_TOKEN + "=" + cookies.get(KEY_ACCESS_TOKEN);
        }

        if (cookies != null && cookies.containsKey(KEY_HID)) {
            if (!TextUtils.isEmpty(cookie))
                cookie = cookie + COOKIE_SEPARATOR;

            cookie = cookie + KEY_HID + "=" + cookies.get(KEY_HID);
        }

        if (cookies != null && cookies.containsKey(KEY_SESSION_ID)) {
            if (!TextUtils.isEmpty(cookie))
                cookie = cookie + COOKIE_SEPARATOR;

            cookie = cookie + KEY_SESSION_ID + "=" + cookies.get(KEY_SESSION_ID);
        }

        if (cookies != null && cookies.containsKey(KEY_TMP_ID_1)) {
            if (!TextUtils.isEmpty(cookie))
                cookie = cookie + COOKIE_SEPARATOR;

            cookie = cookie + KEY_TMP_ID_1 + "=" + cookies.get(KEY_TMP_ID_1);
        }
        // KEY_TMP_ID_2 holds the same text as KEY_TMP_ID_1, so once tmpid is written this check
        // skips it; the next tmpid and accessToken checks behave the same way. The check is a
        // substring test over the whole cookie text, so a value that contains the key also causes
        // a skip.
        if (cookies != null && cookies.containsKey(KEY_TMP_ID_2) && cookie != null && !cookie.contains(KEY_TMP_ID_2)) {
            if (!TextUtils.isEmpty(cookie))
                cookie = cookie + COOKIE_SEPARATOR;

            cookie = cookie + KEY_TMP_ID_2 + "=" + cookies.get(KEY_TMP_ID_2);
        }

        if (cookies != null && cookies.containsKey(KEY_TMP_ID_3) && cookie != null && !cookie.contains(KEY_TMP_ID_3)) {
            if (!TextUtils.isEmpty(cookie))
                cookie = cookie + COOKIE_SEPARATOR;

            cookie = cookie + KEY_TMP_ID_3 + "=" + cookies.get(KEY_TMP_ID_3);
        }

        if (cookies != null && cookies.containsKey(KEY_ACCESS_TOKEN_LOWER)) {
            if (!TextUtils.isEmpty(cookie))
                cookie = cookie + COOKIE_SEPARATOR;

            cookie = cookie + KEY_ACCESS_TOKEN_LOWER + "=" + cookies.get(KEY_ACCESS_TOKEN_LOWER);
        }

        if (cookies != null && cookies.containsKey(KEY_ACCESS_TOKEN_LOWER_2) && cookie != null && !cookie.contains(KEY_ACCESS_TOKEN_LOWER_2)) {
            if (!TextUtils.isEmpty(cookie))
                cookie = cookie + COOKIE_SEPARATOR;

            cookie = cookie + KEY_ACCESS_TOKEN_LOWER_2 + "=" + cookies.get(KEY_ACCESS_TOKEN_LOWER_2);
        }

        // Adds ACCESS_TOKEN only when CODE won the first branch; if ACCESS_TOKEN was already
        // written there, the contains check skips it.
        if (cookies != null && cookies.containsKey(KEY_ACCESS_TOKEN_ALT) && cookie != null && !cookie.contains(KEY_ACCESS_TOKEN_ALT)) {
            if (!TextUtils.isEmpty(cookie))
                cookie = cookie + COOKIE_SEPARATOR;

            cookie = cookie + KEY_ACCESS_TOKEN_ALT + "=" + cookies.get(KEY_ACCESS_TOKEN_ALT);
        }

        // No cookie header is sent when no key matched.
        if (!TextUtils.isEmpty(cookie))
            headers.put(HEADER_COOKIE, cookie);

        // Content-Encoding and User-Agent are set on every request, whatever cookies were given.
        headers.put(HEADER_CONTENT_ENCODING, ENCODING_GZIP);
        headers.put(HEADER_USER_AGENT, AppContextHolder.getUserAgent());

    }

    
    /**
     * Synchronized with cancel and restart, so task is replaced under the instance lock. It builds
     * a multipart body from the headers, one file part per RequestParam, and params, then applies
     * the three timeouts and enqueues a new FileResponseHandler bound to this instance.
     */
    public synchronized void startRequest() {
        if (startTime == -1L) {
            startTime = System.currentTimeMillis();
        }

        if (TextUtils.isEmpty(url) && callback != null) {
            callback.onError(ERROR_CODE_1);
        }
        MultipartBuilder builder = OkHttpUtils.newMultipartBuilder().headers(headers);
        // A null or empty files array sends params only.
        if (files != null && files.length > 0) {
            for (RequestParam f : files) {
                builder.addFile(f.getKey(), f.getFileName(), f.getFile());
            }

        }

        task = builder.url(url)
                .params(params)
                .build()
                .connTimeOut(connectTimeout)
                .readTimeOut(readTimeout)
                .writeTimeOut(writeTimeout);
        task.enqueue(new FileResponseHandler(this));

    }

    
    /**
     * Cancels only the latest task; FileResponseHandler.onFailure ignores a call cancelled this
     * way, so neither a retry nor an error follows.
     */
    public synchronized void cancel() {
        if (task != null)
            task.cancel();
    }

    
    /**
     * Same setup as startRequest, but it uses the plain request builder with no file parts and
     * UploadCallback as the handler.
     */
    public synchronized void restart() {
        if (startTime == -1L) {
            startTime = System.currentTimeMillis();
        }

        if (TextUtils.isEmpty(url) && callback != null) {
            callback.onError(ERROR_CODE_1);
        }

        task = OkHttpUtils.newRequestBuilder()
                .headers(headers)
                .url(url)
                .params(params)
                .build()
                .connTimeOut(connectTimeout)
                .readTimeOut(readTimeout)
                .writeTimeOut(writeTimeout);
        task.enqueue(new UploadCallback(this));

    }

    
    /**
     * Not synchronized itself; each new send takes the lock inside startRequest or restart. Trace:
     * ERROR_NETWORK (4098) arrives 3 s after the first send with retryCount 0 and the network up,
     * so retryCount becomes 1 and, since 4098 lies between 4096 and 8192, startRequest runs. After
     * four retries, or after 20 s, the callback gets onError(4098 & 0xfff), which is 2.
     */
    final void handleError(int retryFlag) {

        // 在重试时间窗口内重试，否则回调低12位错误码
        if (retryCount < MAX_RETRIES && (System.currentTimeMillis() - startTime) <= RETRY_WINDOW_MS) {
            // With no network the retry is not counted, and code 2 is reported at once.
            if (!AppContextHolder.isNetworkAvailable()) {
                callback.onError(ERROR_CODE_2);
            } else {
                retryCount++;
                // Flags above 8192 and the local codes 4097 to 4099 go back through startRequest,
                // so the files are sent again. Other flags go through restart.
                if (retryFlag > RETRY_FLAG_GET || (retryFlag > ERROR_LOCAL && retryFlag < RETRY_FLAG_GET)) {
                    startRequest();
                } else {
                    restart();
                }
            }
        } else {
            // Example: RETRY_FLAG_POST is 8193 (0x2001), and 8193 & 0xfff reports 1.
            callback.onError((retryFlag & 0xfff));
        }
    }

}
