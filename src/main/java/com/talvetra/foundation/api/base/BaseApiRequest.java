package com.talvetra.foundation.api.base;

import album.immomo.com.foundation.R;

import android.util.Log;

import com.talvetra.foundation.account.IUser;
import com.talvetra.foundation.thread.ThreadPools;
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.ui.ToastUtils;
import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.camerax.foundation.device.DeviceIdHelper;
import com.talvetra.camerax.foundation.device.LocationUtils;
import com.talvetra.foundation.util.RequestParam;
import com.talvetra.foundation.util.StringUtils;
import com.talvetra.mdlog.MDLog;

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
 * Base class for API requests.
 *
 * Subclasses define their URL by implementing {@link #resolveUrl(String)} and
 * their response type by extending this with a specific ApiModel type.
 *
 * @param <T> the data type parsed from the JSON response
 */
public abstract class BaseApiRequest<T extends ApiModel> implements ApiTask.ApiCallback {


    public static final int HTTP_FORBIDDEN = 403;

    /* Internal error codes */
    /** URL error */
    public static final int ERR_URL = -1;
    /** Network error */
    public static final int ERR_NETWORK = -2;
    /** Response parsing error */
    public static final int ERR_RESPONSE = -3;
    /** Server error */
    public static final int ERR_SERVER = -4;

    /* JSON keys of the response wrapper */
    public static final String KEY_ERROR_CODE = "ec";
    public static final String KEY_ERROR_MESSAGE = "em";
    public static final String KEY_DATA = "data";

    /* Standard response codes */
    /** Success response code */
    public static final int CODE_OK = 0;
    /** URL error, or a response without an error code */
    public static final int CODE_URL_ERROR = -1;
    /** Network error, or a response that is not valid JSON */
    public static final int CODE_NETWORK_ERROR = -2;
    /** Response parsing error */
    public static final int CODE_RESPONSE_ERROR = -3;

    /**
     * Resolved once when this class is first loaded. A later configuration change does not update
     * these strings.
     */
    public static final String MSG_SERVER_ABNORMAL = AppContextHolder.getString(R.string.error_msg_server_abnormal);

    public static final String MSG_SERVER_ERROR = AppContextHolder.getString(R.string.error_msg_server_error);

    /**
     * Map of currently active requests, keyed by class name.
     * Prevents duplicate requests for the same API endpoint.
     */
    protected static HashMap<String, WeakReference<BaseApiRequest>> ACTIVE_REQUESTS = new HashMap<>();

    /** Underlying async task, created when the request starts execution */
    public ApiTask task;

    /** Underlying blocking HTTP request, used in executeBlocking() */
    protected HttpRequest httpRequest;

    /** Result callback listener */
    protected ApiResultCallback<T> listener;

    /** Whether this request is currently in-flight */
    protected boolean running;

    /** Request parameters (key-value pairs sent with the request) */
    protected Map<String, String> params = new NullSafeMap();

    /** Additional request parts */
    protected RequestParam[] fileParts = null;

    /** HTTP headers (e.g. SESSIONID) */
    protected Map<String, String> headers = new HashMap<>();

    /** Resolved URL for this request */
    protected String url = "";

    /** If true, errors are reported to the listener; if false, they are shown as a toast */
    protected boolean handleErrorsGlobally = true;

    /** Provider for session credentials */
    protected IUser sessionProvider;

    /**
     * Resolve the API endpoint URL for this request.
     *
     * @param url the path portion of the URL
     * @return the resolved URL
     */
    public abstract String resolveUrl(String url);

    /**
     * Show an API error message as a toast.
     *
     * @param errorCode the error code
     * @param errorMsg  the error message
     */
    public static void logError(int errorCode, String errorMsg) {
        // errorCode is not used; only the message is shown.
        ToastUtils.show(errorMsg);
    }

    /**
     * Check if the given code represents a successful response.
     *
     * @param code the response code
     * @return true if code is 200 or 0
     */
    public static boolean isSuccessCode(int code) {
        // A body with "ec": 200 takes the success path, just like "ec": 0.
        return code == 200 || code == CODE_OK;
    }

    /**
     * Create a new API request.
     *
     * @param user       session provider for credentials
     * @param url        the endpoint URL or path
     */
    protected BaseApiRequest(IUser user, String url) {
        // resolveUrl is abstract and runs inside this constructor, before the subclass's own field
        // initialisers. An override must not depend on subclass fields.
        this.url = resolveUrl(url);
        sessionProvider = user;
        // addCommonParams reads sessionProvider, which is assigned on the line above. Swapping the
        // two lines would leave it null here.
        addCommonParams(this.params, this.headers, this.url);
    }

    public void addCommonParams(Map<String, String> params, Map<String, String> headers, String url) {
        params.put("lat", LocationUtils.getLatitude());
        params.put("lng", LocationUtils.getLongitude());
        params.put("uuid", DeviceIdHelper.getDeviceId());

        // A non-empty stored SESSION_ID takes precedence. Only when it is empty is sessionProvider
        // consulted, and it must then be non-null.
        String sessionId = UserPreference.getString("SESSION_ID", "");
        if (!StringUtils.isEmpty(sessionId)) {
            headers.put("SESSIONID", sessionId);
        } else {
            headers.put("SESSIONID", sessionProvider.getSessionId());
        }
    }

    /**
     * Execute this request asynchronously.
     *
     * @param cb the callback to receive results
     */
    public void execute(ApiResultCallback<T> cb) {
        listener = cb;
        startRequest();
    }

    /**
     * Start the async HTTP request execution.
     */
    protected void startRequest() {
        // Requests are single-use. A second start on the same instance throws AssertionError from
        // createTask after running has already been set.
        running = true;
        createTask();
        task.executeAsync();
    }

    /**
     * Execute this request asynchronously through the task's alternative start.
     *
     * @param cb the callback to receive results
     */
    public void executeDeferred(ApiResultCallback<T> cb) {
        listener = cb;
        startDeferred();
    }

    /**
     * Start the async HTTP request through the task's alternative start.
     */
    protected void startDeferred() {
        running = true;
        createTask();
        task.executeAsyncPlain();
    }

    /**
     * Construct the underlying ApiTask if it hasn't been created yet.
     */
    protected void createTask() {
        // At most one task per instance. To reissue a request, construct a new request object.
        if (task != null) {
            throw new AssertionError("one instance do request more than once");
        } else {
            task = new ApiTask(this, url, params, fileParts, headers);
        }
    }

    /**
     * Execute this request synchronously on the calling thread.
     */
    public ApiResponse<T> executeBlocking() {
        // An IOException is only printed, leaving resp null. parseHttpResponse turns null into a
        // bare ApiResponse, so callers always get an object and must check isSuccess.
        Response resp = null;
        ApiResponse<T> apiResponse = null;

        try {
            resp = callBlocking();
        } catch (IOException e) {
            e.printStackTrace();
        }

        apiResponse = parseHttpResponse(resp);
        if (apiResponse == null) {
            apiResponse = new ApiResponse<>();
        }

        if (apiResponse.isSuccess()) {
            // getUrl returns the raw response body stored by parseResponse, not the request URL.
            Log.d("BaseApiRequest", "Http success, url:" + this.url + ", response:" + apiResponse.getUrl());
        } else {
            Log.d("BaseApiRequest", "Http error, url:" + this.url + ", ec:" + apiResponse.getCode() + ", em:" + apiResponse.getMessage() + ", response:" + apiResponse.getUrl());
        }

        // Clears running and unregisters this instance. The blocking path never calls the
        // listener.
        markFinished();
        return apiResponse;
    }

    /**
     * Execute the HTTP request synchronously and return the raw response.
     *
     * @return the raw OkHttp response
     * @throws IOException on request failure
     */
    protected Response callBlocking() throws IOException {
        running = true;
        // Guarded by httpRequest, a different field from the async task, so the single-use check
        // here is independent of createTask.
        createHttpRequest();
        return httpRequest.execute();
    }

    /**
     * Execute synchronously through the HTTP request's alternative call.
     *
     * @return the API response
     */
    public ApiResponse<T> executeBlockingAlt() {
        Response resp = null;
        ApiResponse<T> apiResponse = null;

        try {
            resp = callBlockingAlt();
        } catch (IOException e) {
            e.printStackTrace();
        }

        apiResponse = parseHttpResponse(resp);
        if (apiResponse == null) {
            apiResponse = new ApiResponse<>();
        }

        if (apiResponse.isSuccess()) {
            Log.d("BaseApiRequest", "Http success, url:" + this.url + ", response:" + apiResponse.getUrl());
        } else {
            Log.d("BaseApiRequest", "Http error, url:" + this.url + ", ec:" + apiResponse.getCode() + ", em:" + apiResponse.getMessage() + ", response:" + apiResponse.getUrl());
        }

        markFinished();
        return apiResponse;
    }

    /**
     * Execute the HTTP request synchronously through its alternative call.
     *
     * @return the raw OkHttp response
     * @throws IOException on request failure
     */
    protected Response callBlockingAlt() throws IOException {
        running = true;
        createHttpRequest();
        return httpRequest.executeDirect();
    }

    /**
     * Construct the underlying HttpRequest if it hasn't been created yet.
     * Used for blocking execution (executeBlocking).
     */
    protected void createHttpRequest() {
        if (httpRequest != null) {
            throw new AssertionError("one instance do request more than once");
        } else {
            httpRequest = new HttpRequest(url, params, fileParts, headers);
        }
    }

    /**
     * Execute this request only if no duplicate is already in-flight.
     *
     * @param cb the callback to receive results
     */
    public void postHeadSafe(ApiResultCallback<T> cb) {
        // The listener is stored before registering so that the notifyCancelled posted on a
        // duplicate reaches this caller.
        listener = cb;
        Log.d("BaseApiRequest", "Http postHeadSafe, url:" + this.url + ", params:" + this.params);
        // If a live instance of the same class is already registered, this one is dropped without
        // starting, so the first request wins.
        if (!registerActive()) {
            return;
        }
        startRequest();
    }

    /**
     * Execute this request, cancelling any existing in-flight duplicate first.
     *
     * @param cb the callback to receive results
     */
    public void postTailSafe(ApiResultCallback<T> cb) {
        listener = cb;
        Log.d("BaseApiRequest", "Http postTailSafe, url:" + this.url + ", params:" + this.params);
        // The newest request wins: the registered one's task is cancelled and its listener
        // notified before this one starts.
        replaceActive();
        startRequest();
    }

    /**
     * Cancel this request and remove it from the active registry.
     */
    public void cancel() {
        // Does nothing before start or after completion. markFinished runs before task.cancel so
        // that any late onFailure or onSuccess sees running false and returns.
        if (isRunning()) {
            Log.d("BaseApiRequest", "Http cancel, url:" + this.url);
            markFinished();
            if (task != null) {
                task.cancel();
            }
            notifyCancelled();
        }
    }

    /**
     * Handle a network-level failure (URL error, connection error, etc.).
     *
     * @param errorType the error type code from the API layer
     */
    @Override
    public void onFailure(int errorType) {
        // Late callbacks after cancel or completion are ignored because markFinished has already
        // cleared running.
        if (!isRunning()) {
            return;
        }

        markFinished();
        if (listener == null) {
            return;
        }

        final ApiResponse<T> errorResponse = buildErrorResponse(errorType);
        // Posted ahead of the error and finish callbacks so the listener holds the response when
        // they run.
        ThreadPools.mainThread.post(() -> {
            if (listener != null) {
                listener.setResponse(errorResponse);
            }
        });
        deliverResponse(errorResponse);
        notifyComplete();
    }

    /**
     * Handle a successful HTTP response.
     * Parses JSON in the background and delivers the result on the main thread.
     *
     * @param data the raw response body string
     */
    @Override
    public void onSuccess(final String data) {
        // JSON parsing and Gson mapping run on netWorkExecutor. Only listener calls are posted to
        // the main thread.
        ThreadPools.netWorkExecutor.execute(() -> {
            if (!isRunning()) {
                return;
            }

            markFinished();
            ApiResponse<T> apiResponse = parseResponse(data);

            ThreadPools.mainThread.post(() -> {
                if (listener != null) {
                    listener.setResponse(apiResponse);
                }
            });

            if (isSuccessCode(apiResponse.getCode())) {
                deliverResult(apiResponse.getData());
                MDLog.d("BaseApiRequest", "Http success, url:" + BaseApiRequest.this.url + ", response:" + data);
            } else {
                // The outcome depends on handleErrorsGlobally: listener.onError when true, a toast
                // when false.
                deliverResponse(apiResponse);
                MDLog.d("BaseApiRequest", "Http error, url:" + BaseApiRequest.this.url + ", ec:" + apiResponse.getCode() + ", em:" + apiResponse.getMessage() + ", response:" + data);
            }
            notifyComplete();
        });
    }

    /**
     * Parse the JSON response string into an ApiResponse.
     * Extracts the error code, message, and data from the JSON wrapper:
     * {"ec": 0, "em": "...", ...}
     *
     * @param data the raw JSON string to parse
     * @return the parsed ApiResponse
     */
    protected ApiResponse<T> parseResponse(String data) {
        ApiResponse<T> result = new ApiResponse<>();
        // The raw body is kept through setUrl and read back with getUrl in log lines.
        result.setUrl(data);
        try {
            JSONObject json = new JSONObject(data);
            // A body without "ec" gives CODE_URL_ERROR, e.g. {"em":"x"} yields -1. Non-JSON gives
            // CODE_NETWORK_ERROR. A Gson failure replaces the server's ec with
            // CODE_RESPONSE_ERROR.
            if (json.has(KEY_ERROR_CODE)) {
                // optInt yields 0 when "ec" is not numeric, e.g. "abc", and 0 counts as success.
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
                    e.printStackTrace();
                }
            } else {
                result.setCode(CODE_URL_ERROR);
                result.setMessage(MSG_SERVER_ABNORMAL);
            }
        } catch (JSONException e) {
            result.setCode(CODE_NETWORK_ERROR);
            result.setMessage(MSG_SERVER_ERROR);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parse a blocking HTTP response into an ApiResponse.
     *
     * @param resp the OkHttp response
     * @return the parsed ApiResponse
     */
    protected ApiResponse<T> parseHttpResponse(Response resp) {
        ApiResponse<T> result = null;
        if (resp != null) {
            // A non-2xx reply keeps the HTTP status and message, e.g. 403 with its reason phrase,
            // and the body is not read.
            if (resp.isSuccessful()) {
                try {
                    // The body can be read only once.
                    result = parseResponse(resp.body().string());
                } catch (IOException e) {
                    result = new ApiResponse<>();
                    result.setCode(CODE_RESPONSE_ERROR);
                    result.setMessage(AppContextHolder.getString(R.string.em_response_err));
                    e.printStackTrace();
                }
            } else {
                result = new ApiResponse<>();
                result.setCode(resp.code());
                result.setMessage(resp.message());
                resp.close();
            }
        }
        // A null response yields an ApiResponse holding only its defaults.
        if (result == null) {
            result = new ApiResponse<>();
        }
        return result;
    }

    protected ApiResponse<T> buildErrorResponse(int errorType) {
        ApiResponse<T> resp = new ApiResponse<>();
        // Mapping: 1 URL, 2 network, 3 response, 4 server (ERR_SERVER, -4). Any other value leaves
        // the defaults.
        if (errorType == 1) {
            resp.setCode(CODE_URL_ERROR);
            resp.setMessage(AppContextHolder.getString(R.string.em_url_err));
        }
        if (errorType == 2) {
            resp.setCode(CODE_NETWORK_ERROR);
            resp.setMessage(AppContextHolder.getString(R.string.em_network_err));
        }
        if (errorType == 4) {
            resp.setCode(ERR_SERVER);
            resp.setMessage(AppContextHolder.getString(R.string.em_server_err));
        }
        if (errorType == 3) {
            resp.setCode(CODE_RESPONSE_ERROR);
            resp.setMessage(AppContextHolder.getString(R.string.em_response_err));
        }
        return resp;
    }

    /**
     * Check if this request is currently in-flight.
     *
     * @return true if the request is running
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Mark this request as finished and remove from active registry.
     */
    protected void markFinished() {
        // The map is read under the class lock, and removeFromActive re-checks it under the same
        // lock.
        synchronized (BaseApiRequest.class) {
            WeakReference<BaseApiRequest> ref = ACTIVE_REQUESTS.get(BaseApiRequest.this.getClass().getName());
            // Removes the entry only when it refers to this instance, so finishing a replaced request
            // leaves its replacement registered.
            if (ref != null && ref.get() == BaseApiRequest.this) {
                removeFromActive();
            }
        }
        running = false;
    }

    /**
     * Remove this request from the active requests registry.
     */
    protected void removeFromActive() {
        synchronized (BaseApiRequest.class) {
            WeakReference<BaseApiRequest> ref = ACTIVE_REQUESTS.get(BaseApiRequest.this.getClass().getName());
            if (ref != null && ref.get() == BaseApiRequest.this) {
                ACTIVE_REQUESTS.remove(BaseApiRequest.this.getClass().getName());
            }
        }
    }

    /**
     * Register this request in the active requests map.
     * Returns false if the same request class already has one in-flight,
     * and notifies the listener via notifyCancelled() in that case.
     *
     * @return true if registered successfully, false if duplicate exists
     */
    protected boolean registerActive() {
        synchronized (BaseApiRequest.class) {
            WeakReference<BaseApiRequest> oldRef = ACTIVE_REQUESTS.get(BaseApiRequest.this.getClass().getName());
            // A cleared WeakReference counts as free, so a collected request does not block new ones.
            if (oldRef != null && oldRef.get() != null) {
                notifyCancelled();
                return false;
            }
            ACTIVE_REQUESTS.put(BaseApiRequest.this.getClass().getName(), new WeakReference<BaseApiRequest>(BaseApiRequest.this));
            return true;
        }
    }

    /**
     * Register this request, cancelling any existing in-flight duplicate.
     *
     * @return true always
     */
    protected boolean replaceActive() {
        synchronized (BaseApiRequest.class) {
            WeakReference<BaseApiRequest> oldRef = ACTIVE_REQUESTS.get(BaseApiRequest.this.getClass().getName());
            if (oldRef != null && oldRef.get() != null) {
                // The earlier request is stopped through its task and told through its listener's
                // onStart.
                BaseApiRequest oldReq = oldRef.get();
                if (oldReq.task != null) {
                    oldReq.task.cancel();
                }
                oldReq.notifyCancelled();
                ACTIVE_REQUESTS.remove(BaseApiRequest.this.getClass().getName());
            }
            ACTIVE_REQUESTS.put(BaseApiRequest.this.getClass().getName(), new WeakReference<BaseApiRequest>(BaseApiRequest.this));
            return true;
        }
    }

    /**
     * Deliver successful result to the callback on the main thread.
     *
     * @param result the parsed response data
     */
    protected void deliverResult(T result) {
        ThreadPools.mainThread.post(() -> {
            if (listener != null) {
                listener.onSuccess(result);
            }
        });
    }


    /**
     * Deliver a parsed error response: to the callback (on main thread) when
     * handleErrorsGlobally is set, otherwise as a toast.
     *
     * @param response the error response
     */
    protected void deliverResponse(ApiResponse response) {
        // Exactly one path runs: listener.onError when the flag is true, a toast when it is false.
        if (!handleErrorsGlobally) {
            ApiErrorReporter.showErrorIfFailed(response);
        } else {
            deliverError(response.getCode(), response.getMessage());
        }
    }

    protected void deliverError(int errorCode, String errorMessage) {
        ThreadPools.mainThread.post(() -> {
            if (listener != null) {
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Notify the callback that execution is complete (called on main thread).
     */
    protected void notifyComplete() {
        ThreadPools.mainThread.post(() -> {
            if (listener != null) {
                listener.onFinish();
            }
        });
    }

    /**
     * Notify the callback that execution was cancelled (called on main thread).
     */
    protected void notifyCancelled() {
        // Cancellation reaches the listener as onStart; there is no separate cancel callback.
        ThreadPools.mainThread.post(() -> {
            if (listener != null) {
                listener.onStart();
            }
        });
    }

    /**
     * Bind this request to a lifecycle.
     *
     * @param lp the lifecycle provider
     * @return this request, for chaining
     */
    public BaseApiRequest bindLifecycle(LifecycleProvider lp) {
        // Binding is skipped silently when lp or its manager is null.
        if (lp != null && lp.getLifecycleManager() != null) {
            lp.getLifecycleManager().register(this);
        }
        return this;
    }

    /**
     * Any object that is not a LifecycleProvider is ignored and this is returned unbound.
     */
    public BaseApiRequest bindLifecycle(Object lp) {
        if (lp != null && lp instanceof LifecycleProvider) {
            return bindLifecycle((LifecycleProvider) lp);

        }
        return this;
    }
}
