/*
 * Holds the backend host and the relative request paths the app calls, and collects those paths
 * into a set built once, when the class is initialized. Paths are kept without the host, so a
 * caller joins them to getBaseUrl. Some paths also have a public non-final copy. The static block
 * reads those copies during class initialization, so reassigning one later does not change the
 * set.
 */
package com.talvetra.camerax.foundation.api.endpoint;

import java.util.HashSet;
import java.util.Set;

public class ApiEndpoints {

    /**
     * Host returned by getBaseUrl; the paths below begin with a slash so they can be appended to
     * it directly.
     */
    public static final String BASE_URL = "https://backend.camera.example";
    public static final String BASE_URL_FALLBACK = "https://backend.camera.example";

    public static final String CAMERA_PATH = "/camera";

    public static final String REGISTER_TEMPORARY = "/account/register/temporary";
    public static final String REGISTER_WEIXIN_STATUS = "/account/register/wexin_status";
    public static final String REGISTER_WEIXIN = "/account/register/wexin";

    /**
     * Non-final copies like this one are assigned during class initialization in source order,
     * before the static block below runs, so the block reads their values and not null.
     */
    public static String REGISTER_TEMPORARY_URL = REGISTER_TEMPORARY;
    public static String WX_LOGIN = "/account/login/wx_login";

    public static final String SESSION_LOGOUT = "/account/session/logout";

    /* 用户信息  */
    public static final String PROFILE_UPDATE = "/user/profile/update";
    public static final String PROFILE_GET = "/user/profile/get";
    public static final String PROFILE_ME = "/user/profile/me";

    /**
     * Joins the camera prefix to the profile path, giving "/camera/user/profile/me"; the set keeps
     * this as an entry separate from "/user/profile/me".
     */
    public static String CAMERA_PROFILE_ME = CAMERA_PATH + PROFILE_ME;

    public static final String FILTER_TYPE = "/effect/filter/type";

    // 特效配置
    public static final String FACE_CONFIG_QUERY = "/config/face/query";
    public static final String FACE_CONFIG_MATCH = "/config/face/match";
    public static String FACE_CONFIG_QUERY_PATH = FACE_CONFIG_QUERY;
    //注册apns
    public static final String REGISTER_APNS = "/account/register/apns";

    // 头像
    public static final String UPLOAD_FACE_AVATAR = "/upload/face/avatar";
    public static final String UPLOAD_FACE_MATCH = "/upload/face/match";
    public static String UPLOAD_FACE_MATCH_PATH = UPLOAD_FACE_MATCH;

    public static String RESOURCE_LIST = "/resource/list/get";

    //AB实验
    public static final String USER_CONFIG_AB = "/config/user/ab";

    // 用户配置保存
    public static final String USER_CONFIG_SAVE = "/config/user/save";
    public static String USER_CONFIG_SAVE_PATH = USER_CONFIG_SAVE;

    // 用户配置
    public static final String USER_CONFIG_GET = "/config/user/get";
    public static String USER_CONFIG_GET_PATH = USER_CONFIG_GET;

    // Camera 通用配置
    public static final String PUBLIC_USER_CONFIG = "/user/config/public";
    public static String USER_CONFIG_SHOOT = "/config/user/shoot";


    public static String UPLOAD_FACE_SAVE = "/upload/face/save";
    // app_config
    public static String APP_PACKAGE_CONFIG = "/config/app/package";

    public static String CONFIG_PUBLIC_GET = "/config/public/get";

    //微信授权信息
    public static final String REGISTER_WX_STATUS = "/account/register/wx_status";

    public static final String REGISTER_WX_REGISTER = "/account/register/wx_register";
    /**
     * Always returns BASE_URL.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }


    /**
     * Filled once by the static block below, which comes after every path field, so each field is
     * assigned before the block reads it.
     */
    private static final Set<String> KNOWN_PATHS = new HashSet<>();

    static {
        // Literal strings and constants here can name the same path. There are 31 add calls, but
        // REGISTER_TEMPORARY_URL, USER_CONFIG_GET_PATH, USER_CONFIG_SAVE_PATH,
        // UPLOAD_FACE_MATCH_PATH and FACE_CONFIG_QUERY_PATH repeat literals added above them, so
        // the HashSet ends up with 26 distinct paths. Neither CAMERA_PATH alone nor the host is
        // added.
        KNOWN_PATHS.add("/user/profile/me");
        KNOWN_PATHS.add("/account/register/temporary");
        KNOWN_PATHS.add("/account/register/wexin_status");
        KNOWN_PATHS.add("/account/session/logout");
        KNOWN_PATHS.add("/account/register/wexin");
        KNOWN_PATHS.add("/config/user/get");
        KNOWN_PATHS.add("/config/user/save");
        KNOWN_PATHS.add("/config/face/match");
        KNOWN_PATHS.add("/user/config/public");
        KNOWN_PATHS.add("/upload/face/match");
        KNOWN_PATHS.add("/config/face/query");
        KNOWN_PATHS.add(ApiEndpoints.APP_PACKAGE_CONFIG);
        KNOWN_PATHS.add(ApiEndpoints.RESOURCE_LIST);
        KNOWN_PATHS.add(ApiEndpoints.FILTER_TYPE);
        KNOWN_PATHS.add(ApiEndpoints.CAMERA_PROFILE_ME);
        KNOWN_PATHS.add(ApiEndpoints.REGISTER_TEMPORARY_URL);
        KNOWN_PATHS.add(ApiEndpoints.WX_LOGIN);
        KNOWN_PATHS.add(ApiEndpoints.USER_CONFIG_GET_PATH);
        KNOWN_PATHS.add(ApiEndpoints.USER_CONFIG_SAVE_PATH);
        KNOWN_PATHS.add(ApiEndpoints.UPLOAD_FACE_SAVE);
        KNOWN_PATHS.add(ApiEndpoints.UPLOAD_FACE_MATCH_PATH);
        KNOWN_PATHS.add(ApiEndpoints.FACE_CONFIG_QUERY_PATH);
        KNOWN_PATHS.add(ApiEndpoints.USER_CONFIG_SHOOT);
        KNOWN_PATHS.add(ApiEndpoints.CONFIG_PUBLIC_GET);

        KNOWN_PATHS.add(REGISTER_WX_STATUS);
        KNOWN_PATHS.add(REGISTER_WX_REGISTER);
        KNOWN_PATHS.add(UPLOAD_FACE_AVATAR);
        KNOWN_PATHS.add(PROFILE_UPDATE);
        KNOWN_PATHS.add(PROFILE_GET);
        KNOWN_PATHS.add(USER_CONFIG_AB);
        KNOWN_PATHS.add(REGISTER_APNS);

    }

    /**
     * Returns the set itself, not a copy, so a change one caller makes is seen by every later
     * caller.
     */
    public static Set<String> getKnownPaths() {
        return KNOWN_PATHS;
    }
}
