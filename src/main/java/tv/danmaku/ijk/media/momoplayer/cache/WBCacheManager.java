/*
 * Wraps a native media cache library behind a Java class. The constructor loads three native
 * libraries once per process. Each public wrapper then checks that the libraries are loaded, and
 * that its key arguments are non-null, before forwarding to a native method; otherwise it returns
 * a fixed value such as 0 or -1, or does nothing. Native code calls back through the static
 * forwarding methods at the end, which all read one static listener set by initHttpCallback, so
 * the last listener registered by any instance serves every instance. createCacheManager must
 * succeed first for listCaches to act, because it stores the config path that listCaches passes
 * down.
 */
package tv.danmaku.ijk.media.momoplayer.cache;

import com.getkeepsafe.relinker.ReLinker;
import com.talvetra.baseutil.BaseUtil;

public class WBCacheManager {

    private String mConfigPath;
    /**
     * Shared by all instances and written only while holding the class lock; volatile so the
     * unlocked reads in every wrapper see the latest value.
     */
    private static volatile boolean mIsLibLoaded = false;
    private static final String TAG = "WBCacheManager";

    public static int HttpResponseSuccess = 0;
    public static int HttpResponseOpenError = -1;
    public static int HttpResponseReadError = -2;

    public static int CacheManagerLocalMode = 1;
    public static int CacheManagerNetworkMode = 2;

    public interface HttpCallbackInterface {
        void cacheManagerNetworkState(int state);

        void httpRequestCallback(final WBHttpCallbackInfo httpCallbackInfo);

        void httpResponseCallback(final WBHttpCallbackInfo httpCallbackInfo);

        String httpGetProxyPathCallback();

        void netStatisticsCallback(String url, String header, int byte_per_second);
    }

    /**
     * One listener for the whole process. Each forwarding method copies it to a local before the
     * null check, so a concurrent reset to null between the check and the call cannot cause a
     * NullPointerException.
     */
    public static HttpCallbackInterface mStaticHttpCallbackInterface = null;

    /**
     * Every construction attempts the load, but once it has succeeded the flag makes later
     * attempts return at once; after a failed load, each new instance tries again.
     */
    public WBCacheManager() {
        loadLibrariesOnce();
    }

    /**
     * If any of the three system loads throws UnsatisfiedLinkError, the whole sequence is repeated
     * through ReLinker using the context from BaseUtil. Any failure there leaves the flag false,
     * so all guarded wrappers become no-ops. Libraries loaded before the failure stay loaded.
     */
    public static void loadLibrariesOnce() {
        synchronized (WBCacheManager.class) {
            if (!mIsLibLoaded) {
                try {
                    System.loadLibrary("ijkffmpeg");
                    System.loadLibrary("ijksdl");
                    System.loadLibrary("cache");
                    mIsLibLoaded = true;
                } catch (UnsatisfiedLinkError linkError) {
                    // fall back to the external loader when the system loader fails
                    try {
                        ReLinker.loadLibrary(BaseUtil.getContext(), "ijkffmpeg");
                        ReLinker.loadLibrary(BaseUtil.getContext(), "ijksdl");
                        ReLinker.loadLibrary(BaseUtil.getContext(), "cache");
                        mIsLibLoaded = true;
                    } catch (Throwable t) {
                        mIsLibLoaded = false;
                    }
                }
            }
        }
    }

    /**
     * A null path or missing libraries skip the call silently; the path is recorded just before
     * the native create.
     */
    public void createCacheManager(final String configPath) {
        if (configPath == null || !mIsLibLoaded) {
            return;
        }
        mConfigPath = configPath;
        nativeCreateCacheManager(configPath);
    }

    private native void nativeCreateCacheManager(final String configPath);

    public native int nativeCheckCacheExist(final String url, final String baseUrl);

    /**
     * Returns 0 when either argument is null or the libraries are missing.
     */
    public int checkCacheExist(final String url, final String baseUrl) {
        if(url == null || baseUrl == null || !mIsLibLoaded) {
            return 0;
        }
        return nativeCheckCacheExist(url, baseUrl);
    }

    /**
     * Only url is null-checked; baseUrl, header and range_format go to native code as given.
     * Returns -1 when rejected, otherwise the native result.
     */
    public int createNewCacheTask(final String url, final String baseUrl,
                                  final String header, final long range_start,
                                  final long range_end, final String range_format,
                                  final String callbackInfo) {
        if (url == null || !mIsLibLoaded) {
            return -1;
        }
        return nativeCreateNewCacheTask(url, baseUrl, header,
                range_start, range_end, range_format,
                callbackInfo);
    }

    private native int nativeCreateNewCacheTask(final String url, final String baseUrl,
                                                final String header, final long range_start,
                                                final long range_end, final String range_format,
                                                final String callbackInfo);

    /**
     * Same guard and -1 return as the overload above, but forwards msCacheDuration to a separate
     * native entry point.
     */
    public int createNewCacheTask(final String url, final String baseUrl,
                                  final String header, final long range_start,
                                  final long range_end, final String range_format,
                                  final String callbackInfo, final long msCacheDuration) {
        if (url == null || !mIsLibLoaded) {
            return -1;
        }
        return nativeCreateNewCacheTaskWithPreloadMilliSeconds(url, baseUrl, header,
                range_start, range_end, range_format,
                callbackInfo, msCacheDuration);
    }

    private native int nativeCreateNewCacheTaskWithPreloadMilliSeconds(final String url, final String baseUrl,
                                                final String header, final long range_start,
                                                final long range_end, final String range_format,
                                                final String callbackInfo, final long msCacheDuration);

    /**
     * Returns -1 when the libraries are missing, otherwise the native result.
     */
    public int clearAllTask() {
        if (!mIsLibLoaded) {
            return -1;
        }
        return nativeClearAllTask();
    }

    private native int nativeClearAllTask();

    public void destroyCacheManager() {
        if (!mIsLibLoaded) {
            return;
        }
        nativeDestroyCacheManager();
    }

    private native void nativeDestroyCacheManager();

    /**
     * callbackInfo is not checked and may reach native code as null.
     */
    public void destroyCacheTask(final int taskId, final String callbackInfo) {
        if (!mIsLibLoaded) {
            return;
        }
        nativeDestroyCacheTask(taskId, callbackInfo);
    }

    private native void nativeDestroyCacheTask(final int taskId, final String callbackInfo);

    /**
     * These public native methods have no loaded check; calling them after a failed load throws
     * UnsatisfiedLinkError instead of returning quietly.
     */
    public native void nativeListCaches(final String baseUrl);

    public native void nativeSetCacheLimit(final long cache_limit);

    public native void nativeClearExpiredCache();

    public native void nativeClearExpiredCacheWithPath(final String folder);

    private native int nativeCheckCacheType(final String baseUrl);

    /**
     * Returns -1 for a null baseUrl or missing libraries.
     */
    public int checkCacheType(final String baseUrl) {
        if (baseUrl != null && mIsLibLoaded) {
            return nativeCheckCacheType(baseUrl);
        }
        return -1;
    }

    private native void nativeSetHttpOptions(final String key, final String options);

    /**
     * Only key is checked; a null options value is forwarded.
     */
    public void setHttpOptions(final String key, final String options) {
        if (key == null || !mIsLibLoaded) {
            return;
        }
        nativeSetHttpOptions(key, options);
    }

    private native void nativeSetHttpOptionsLong(final String key, final int value);

    /**
     * Same guard as setHttpOptions, passing an int value to a separate native entry point.
     */
    public void setHttpOptionsLong(final String key, final int value) {
        if (key == null || !mIsLibLoaded) {
            return;
        }
        nativeSetHttpOptionsLong(key, value);
    }

    /**
     * Zero or negative limits are ignored, so setCacheLimit(0) changes nothing.
     */
    public void setCacheLimit(final long cacheLimit) {
        if (cacheLimit > 0 && mIsLibLoaded)
            nativeSetCacheLimit(cacheLimit);
    }

    /**
     * Passes the stored config path as the baseUrl argument; does nothing if createCacheManager
     * never stored a path.
     */
    public void listCaches() {
        if (!mIsLibLoaded) {
            return;
        }
        if (mConfigPath != null)
            nativeListCaches(mConfigPath);
    }

    public void clearExipredCache() {
        if (!mIsLibLoaded) {
            return;
        }
        nativeClearExpiredCache();
    }

    /**
     * Replaces the listener for every instance; passing null turns all callbacks into no-ops.
     */
    public void initHttpCallback(final HttpCallbackInterface httpCallbackInterface) {
        mStaticHttpCallbackInterface = httpCallbackInterface;
    }

    public static void httpRequestCallback(final WBHttpCallbackInfo httpCallbackInfo) {
        final HttpCallbackInterface callback = mStaticHttpCallbackInterface;
        if (callback == null) {
            return;
        }
        callback.httpRequestCallback(httpCallbackInfo);
    }

    public static void httpResponseCallback(final WBHttpCallbackInfo httpCallbackInfo) {
        final HttpCallbackInterface callback = mStaticHttpCallbackInterface;
        if (callback == null) {
            return;
        }
        callback.httpResponseCallback(httpCallbackInfo);
    }

    /**
     * Returns null when no listener is set, otherwise whatever the listener supplies.
     */
    public static String httpGetProxyCallback() {
        String proxyPath;
        final HttpCallbackInterface callback = mStaticHttpCallbackInterface;
        if (callback == null) {
            return null;
        }
        proxyPath =  callback.httpGetProxyPathCallback();
        return proxyPath;
    }

    public static void cacheManagerNetworkState(final int state) {
        final HttpCallbackInterface callback = mStaticHttpCallbackInterface;
        if (callback != null) {
            callback.cacheManagerNetworkState(state);
        }
    }

    /**
     * Forwards the throughput figure unchanged; dropped when no listener is set.
     */
    public static void cacheManagerNetStatistics(String url, String header, int byte_per_second) {
        final HttpCallbackInterface callback = mStaticHttpCallbackInterface;
        if (callback != null) {
            callback.netStatisticsCallback(url, header, byte_per_second);
        }
    }
}
