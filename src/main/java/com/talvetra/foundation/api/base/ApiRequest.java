package com.talvetra.foundation.api.base;

import album.immomo.com.foundation.R;

import com.talvetra.foundation.thread.ThreadPools;
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider;
import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.camerax.foundation.device.DeviceIdHelper;
import com.talvetra.camerax.foundation.device.LocationUtils;
import com.talvetra.foundation.util.RequestParam;
import com.talvetra.foundation.util.StringUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for network requests.
 * Manages the HTTP lifecycle (execute → parse → callback).
 *
 * @param <T> the data type parsed from the JSON response
 */
public class ApiRequest<T extends ApiModel> implements NetworkRequest.RequestCallback {

    /* Error code constants */

    /**
     * HTTP 403
     */
    public static final int HTTP_FORBIDDEN = 403;
    /**
     * URL error
     */
    public static final int ERR_URL = -1;
    /**
     * Network error
     */
    public static final int ERR_NETWORK = -2;
    /**
     * Response parsing error
     */
    public static final int ERR_RESPONSE = -3;

    /* JSON keys of the response wrapper */
    public static final String KEY_ERROR_CODE = "ec";
    public static final String KEY_ERROR_MESSAGE = "em";
    public static final String KEY_DATA = "data";
    /* Standard response codes */
    /**
     * Success response code
     */
    public static final int CODE_OK = 200;
    /**
     * URL error, or a response without an error code
     */
    public static final int CODE_URL_ERROR = -1;
    /**
     * Network error, or a response that is not valid JSON
     */
    public static final int CODE_NETWORK_ERROR = -2;
    /**
     * Response parsing error
     */
    public static final int CODE_RESPONSE_ERROR = -3;
    /**
     * Resolved once when the class loads, like the BaseApiRequest messages.
     */
    public static final String MSG_SERVER_ABNORMAL = AppContextHolder.getString(R.string.error_msg_server_abnormal);
    public static final String MSG_SERVER_ERROR = AppContextHolder.getString(R.string.error_msg_server_error);
    /**
     * Map of currently active requests, keyed by class name
     */
    protected static HashMap<String, WeakReference<ApiRequest>> ACTIVE_REQUESTS = new HashMap<>();
    /**
     * Underlying network request
     */
    public NetworkRequest task;
    /**
     * Whether this request is currently in-flight
     */
    protected boolean running;
    /**
     * Request parameters
     */
    protected Map<String, String> params = new NullSafeMap();
    /**
     * Additional request parts
     */
    protected RequestParam[] fileParts = null;
    /**
     * HTTP headers
     */
    protected Map<String, String> headers = new HashMap<>();
    /**
     * resolved URL for this request
     */
    protected String url = "";
    protected ProgressCallback<T> callback;

    /**
     * Create a new API request
     *
     * @param path the endpoint path
     */
    protected ApiRequest(String path) {
        // The URL comes from ApiUrls.buildUrl, and there is no session provider, unlike
        // BaseApiRequest.
        this.url = ApiUrls.buildUrl(path);
        addCommonParams(this.params, this.headers, this.url);
    }

    /**
     * Execute this request asynchronously.
     *
     * @param cb the callback to receive results
     */
    public void execute(ProgressCallback<T> cb) {
        callback = cb;
        start();
    }

    /**
     * Cancel this request
     */
    public void cancel() {
        if (isRunning()) {
            markFinished();
            // running becomes true only in start or startDeferred, both of which create the task,
            // so task is set whenever this line runs.
            task.cancel();
            notifyCancelled();
        }
    }

    /**
     * Start the async HTTP request execution
     */
    protected void start() {
        running = true;
        createTask();
        task.startRequest();
    }

    /**
     * Start the request through the task's alternative start
     */
    protected void startDeferred() {
        running = true;
        createTask();
        task.restart();
    }

    /**
     * Construct the underlying NetworkRequest if it hasn't been created yet
     */
    protected void createTask() {
        if (task != null) {
            throw new AssertionError("one instance do request more than once");
        } else {
            task = new NetworkRequest(this, url, params, fileParts, headers);
        }
    }

    /**
     * Check if this request is currently in-flight
     *
     * @return true if the request is running
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Unlike BaseApiRequest.onFailure, the response and callbacks are set on the calling thread,
     * not posted to the main thread. The error always goes to the callback; there is no toast
     * path.
     */
    @Override
    public void onError(int errorType) {
        if (!isRunning()) {
            return;
        }
        markFinished();
        if (callback == null) {
            return;
        }
        final ApiResponse<T> errorResponse = buildErrorResponse(errorType);
        callback.response = errorResponse;
        deliverError(errorResponse.getCode(), errorResponse.getMessage());
        notifyComplete();
    }

    @Override
    public void onSuccess(final Response okResponse) {
        if (!isRunning()) {
            return;
        }

        // Marked finished before parsing, so a cancel after this point does nothing and the result
        // is still delivered.
        markFinished();
        parseAsync(okResponse, new ApiResultForwarder(this));
    }

    @Override
    public void onProgress(float progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    protected void parseAsync(Response okResponse, ResultCallback callback) {
        // ParseTask parses on the pool and posts a DeliverTask, which hands the result to
        // ApiResultForwarder on the main thread.
        ThreadPools.getExecutor(ThreadPools.PoolType.RIGHT_NOW).execute(new ParseTask(this, okResponse, callback));
    }


    protected ApiResponse<T> parseResponse(Response okResponse) {
        ApiResponse<T> result = null;
        if (okResponse != null) {
            if (okResponse.isSuccessful()) {
                try {
                    result = parseJson(okResponse.body().string());
                } catch (IOException e) {
                    result = new ApiResponse<>();
                    result.setCode(CODE_RESPONSE_ERROR);
                    result.setMessage(AppContextHolder.getString(R.string.em_response_err));
                }
            } else {
                result = new ApiResponse<>();
                result.setCode(okResponse.code());
                result.setMessage(okResponse.message());
            }
        }
        if (result == null) {
            result = new ApiResponse<>();
        }
        return result;
    }

    /**
     * Same outcomes as BaseApiRequest.parseResponse, except that exceptions are not printed.
     */
    protected ApiResponse<T> parseJson(String data) {
        ApiResponse<T> result = new ApiResponse<>();
        result.setUrl(data);
        try {
            JSONObject json = new JSONObject(data);
            if (json.has(KEY_ERROR_CODE)) {
                int ec = json.optInt(KEY_ERROR_CODE);
                result.setCode(ec);
                String em = json.optString(KEY_ERROR_MESSAGE, "");
                result.setMessage(em);

                try {
                    // the data type is the subclass's type argument
                    Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    T parsed = (T) GsonHelper.getInstance().fromJson(data, type);
                    result.setData(parsed);
                } catch (Exception e) {
                    result.setCode(CODE_RESPONSE_ERROR);
                    result.setMessage(AppContextHolder.getString(R.string.em_response_err));
                }
            } else {
                result.setCode(CODE_URL_ERROR);
                result.setMessage(MSG_SERVER_ABNORMAL);
            }
        } catch (JSONException e) {
            result.setCode(CODE_NETWORK_ERROR);
            result.setMessage(MSG_SERVER_ERROR);
        }
        return result;
    }

    protected ApiResponse<T> buildErrorResponse(int errorType) {
        ApiResponse<T> resp = new ApiResponse<>();
        // There is no case for 4 here. Unknown values leave the defaults.
        if (errorType == 1) {
            resp.setCode(CODE_URL_ERROR);
            resp.setMessage(AppContextHolder.getString(R.string.em_url_err));
        }
        if (errorType == 2) {
            resp.setCode(CODE_NETWORK_ERROR);
            resp.setMessage(AppContextHolder.getString(R.string.em_network_err));
        }
        if (errorType == 3) {
            resp.setCode(CODE_RESPONSE_ERROR);
            resp.setMessage(AppContextHolder.getString(R.string.em_response_err));
        }
        return resp;
    }

    /**
     * These helpers call the callback on the current thread; any switch to the main thread happens
     * before they are called.
     */
    protected void deliverResult(T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    protected void deliverError(int errorCode, String errorMessage) {
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }


    protected void notifyComplete() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * onStart serves as the cancellation signal.
     */
    protected void notifyCancelled() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * No method of this class adds to ACTIVE_REQUESTS, so removal matters only when a subclass
     * registers entries.
     */
    protected void markFinished() {
        WeakReference<ApiRequest> ref = ACTIVE_REQUESTS.get(ApiRequest.this.getClass().getName());
        if (ref != null && ref.get() == ApiRequest.this) {
            removeFromActive();
        }
        running = false;
    }

    protected synchronized void removeFromActive() {
        WeakReference<ApiRequest> ref = ACTIVE_REQUESTS.get(ApiRequest.this.getClass().getName());
        if (ref != null && ref.get() == ApiRequest.this) {
            ACTIVE_REQUESTS.remove(ApiRequest.this.getClass().getName());
        }
    }

    public ApiRequest bindLifecycle(LifecycleProvider lp) {
        if (lp != null && lp.getLifecycleManager() != null) {
            lp.getLifecycleManager().register(this);
        }
        return this;
    }

    public ApiRequest bindLifecycle(Object lp) {
        if (lp != null && lp instanceof LifecycleProvider) {
            return bindLifecycle((LifecycleProvider) lp);

        }
        return this;
    }


    public interface ResultCallback {
        void onResult(ApiResponse response);
    }

    public void addCommonParams(Map<String, String> params, Map<String, String> headers, String url) {
        params.put("lat", LocationUtils.getLatitude());
        params.put("lng", LocationUtils.getLongitude());
        params.put("uuid", DeviceIdHelper.getDeviceId());

        // "fr" is always sent, as an empty value.
        params.put("molive_uid", AppContextHolder.getMoliveUid());
        params.put("fr", "");

        // When the request URL starts with the base URL, an empty SESSIONID and a hid carrying the
        // device id are added.
        if (StringUtils.startsWith(ApiPaths.getBaseUrl(), url)) {
            headers.put("SESSIONID", "");
            headers.put("hid", DeviceIdHelper.getDeviceId());
        }
    }

    /**
     * Adds the same params as addCommonParams but no headers. Nothing in this class calls it.
     */
    public void addBasicParams(Map<String, String> params, Map<String, String> headers, String url) {
        params.put("lat", LocationUtils.getLatitude());
        params.put("lng", LocationUtils.getLongitude());
        params.put("uuid", DeviceIdHelper.getDeviceId());

        params.put("molive_uid", AppContextHolder.getMoliveUid());
        params.put("fr", "");
    }

    /**
     * Check whether an error should be silently ignored instead of reported
     *
     * @param errorCode the error code
     * @param errorMsg  the error message
     * @return true if this error should be suppressed
     */
    public static boolean isIgnorableError(int errorCode, String errorMsg) {
        // Always returns false, so every non-success response reaches onError in
        // ApiResultForwarder.
        return false;
    }

    /**
     * Check if the given code represents a successful response
     *
     * @param code the response code
     * @return true if code is 200 or 0
     */
    public static boolean isSuccessCode(int code) {
        // CODE_OK is 200 here but 0 in BaseApiRequest, so both classes accept the same pair of
        // codes.
        return code == CODE_OK || code == 0;
    }
}
