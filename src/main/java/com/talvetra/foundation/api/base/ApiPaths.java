/*
 * Holds the server base address and the endpoint path strings, and gathers the paths into one set
 * that is built once when the class loads. Several constants under different names carry the same
 * string, and the HashSet keeps a single copy of each, so the 30 add calls leave 25 entries.
 * CAMERA_PATH is the only path constant not added. ApiRequest.addCommonParams checks request URLs
 * against getBaseUrl to decide whether to add the SESSIONID and hid headers.
 */
package com.talvetra.foundation.api.base;

import java.util.HashSet;
import java.util.Set;

public class ApiPaths {

    public static final String BASE_URL = "https://api.service.example";
    public static final String API_BASE_URL = "https://api.service.example";

    /**
     * Returns its own literal instead of reading BASE_URL, so changing one of the three base
     * address values does not change the other two.
     */
    public static String getBaseUrl() {
        return "https://api.service.example";
    }

    public static final String CAMERA_PATH = "/camera";

    public static final String PROFILE_ME_PATH = "/user/profile/me";
    public static final String TEMPORARY_REGISTER_PATH = "/account/register/temporary";
    public static final String WEIXIN_STATUS_PATH = "/account/register/wexin_status";
    public static final String LOGOUT_PATH = "/account/session/logout";
    public static final String WEIXIN_REGISTER_PATH = "/account/register/wexin";
    public static final String USER_CONFIG_GET_PATH = "/config/user/get";
    public static final String USER_CONFIG_SAVE_PATH = "/config/user/save";
    public static final String FACE_MATCH_CONFIG_PATH = "/config/face/match";
    public static final String PUBLIC_USER_CONFIG_PATH = "/user/config/public";
    public static final String FILTER_TYPE_PATH = "/effect/filter/type";
    public static final String FACE_MATCH_UPLOAD_PATH = "/upload/face/match";
    public static final String FACE_QUERY_PATH = "/config/face/query";
    /**
     * This field and the other non-final ones below can be reassigned, but the static block copies
     * their values when the class loads, after these initializers have run; a later assignment
     * leaves the set holding the old string.
     */
    public static String APP_PACKAGE_PATH = "/config/app/package";
    public static String RESOURCE_LIST_PATH = "/resource/list/get";
    public static String CAMERA_PROFILE_ME_PATH = "/camera/user/profile/me";
    /**
     * Same string as TEMPORARY_REGISTER_PATH; both are added, but the set keeps one entry.
     */
    public static String REGISTER_TEMPORARY_PATH = "/account/register/temporary";
    public static String WX_LOGIN_PATH = "/account/login/wx_login";

    /**
     * These two repeat the get and save config paths above, just as the next two repeat the face
     * match upload and face query paths.
     */
    public static String USER_CONFIG_FETCH_PATH = "/config/user/get";
    public static String USER_CONFIG_STORE_PATH = "/config/user/save";

    public static String FACE_MATCH_PATH = "/upload/face/match";
    public static String FACE_QUERY_ALT_PATH = "/config/face/query";

    public static String USER_SHOOT_CONFIG_PATH = "/config/user/shoot";
    public static String FACE_SAVE_UPLOAD_PATH = "/upload/face/save";

    public static String PUBLIC_CONFIG_PATH = "/config/public/get";

    public static final String WX_STATUS_PATH = "/account/register/wx_status";
    public static final String WX_REGISTER_PATH = "/account/register/wx_register";
    public static final String FACE_AVATAR_UPLOAD_PATH = "/upload/face/avatar";
    public static final String PROFILE_UPDATE_PATH = "/user/profile/update";
    public static final String PROFILE_GET_PATH = "/user/profile/get";
    public static final String USER_AB_CONFIG_PATH = "/config/user/ab";

    /**
     * Filled only by the static block below; it holds bare paths, without the base address.
     */
    private static final Set<String> KNOWN_PATHS;
    static {
        KNOWN_PATHS = new HashSet<>();
        KNOWN_PATHS.add(PROFILE_ME_PATH);
        KNOWN_PATHS.add(TEMPORARY_REGISTER_PATH);
        KNOWN_PATHS.add(WEIXIN_STATUS_PATH);
        KNOWN_PATHS.add(LOGOUT_PATH);
        KNOWN_PATHS.add(WEIXIN_REGISTER_PATH);
        KNOWN_PATHS.add(USER_CONFIG_GET_PATH);
        KNOWN_PATHS.add(USER_CONFIG_SAVE_PATH);
        KNOWN_PATHS.add(FACE_MATCH_CONFIG_PATH);
        KNOWN_PATHS.add(PUBLIC_USER_CONFIG_PATH);
        KNOWN_PATHS.add(FACE_MATCH_UPLOAD_PATH);
        KNOWN_PATHS.add(FACE_QUERY_PATH);
        KNOWN_PATHS.add(APP_PACKAGE_PATH);
        KNOWN_PATHS.add(RESOURCE_LIST_PATH);
        KNOWN_PATHS.add(FILTER_TYPE_PATH);
        KNOWN_PATHS.add(CAMERA_PROFILE_ME_PATH);
        KNOWN_PATHS.add(REGISTER_TEMPORARY_PATH);
        KNOWN_PATHS.add(WX_LOGIN_PATH);
        KNOWN_PATHS.add(USER_CONFIG_FETCH_PATH);
        KNOWN_PATHS.add(USER_CONFIG_STORE_PATH);
        KNOWN_PATHS.add(FACE_SAVE_UPLOAD_PATH);
        KNOWN_PATHS.add(FACE_MATCH_PATH);
        KNOWN_PATHS.add(FACE_QUERY_ALT_PATH);
        KNOWN_PATHS.add(USER_SHOOT_CONFIG_PATH);
        KNOWN_PATHS.add(PUBLIC_CONFIG_PATH);

        KNOWN_PATHS.add(WX_STATUS_PATH);
        KNOWN_PATHS.add(WX_REGISTER_PATH);
        KNOWN_PATHS.add(FACE_AVATAR_UPLOAD_PATH);
        KNOWN_PATHS.add(PROFILE_UPDATE_PATH);
        KNOWN_PATHS.add(PROFILE_GET_PATH);
        KNOWN_PATHS.add(USER_AB_CONFIG_PATH);
    }

    /**
     * Returns the shared set itself, not a copy, so anything added or removed through it is seen
     * by every later caller.
     */
    public static Set<String> getKnownPaths() {
        return KNOWN_PATHS;
    }
}
