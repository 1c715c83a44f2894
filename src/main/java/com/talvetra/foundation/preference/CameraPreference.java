/*
 * Static facade over one lazily created PreferenceStore that reads and writes the per-account
 * file, because enabled is true and is passed as the process flag. setAccount must run before any
 * get, set, remove or hasKey, since the per-account file name is built from the bound account's
 * user id; with no account bound, buildSuffix throws NullPointerException.
 */
package com.talvetra.foundation.preference;

import java.util.Set;

import com.talvetra.foundation.account.IUser;

public class CameraPreference extends PreferenceStore {

    private static CameraPreference instance;

    /**
     * Created on first use without locking. This static method is separate from PreferenceStore's
     * private getContext, which returns the Android Context.
     */
    protected static CameraPreference getContext() {
        if (instance == null) {
            instance = new CameraPreference();
        }
        return instance;
    }


    /**
     * Binds only this class's store; UserPreference has its own instance and its own account.
     */
    public static void setAccount(IUser account) {
        getContext().bindAccount(account);
    }


    /**
     * 为true时按账号区分存储文件
     */
    private static boolean enabled = true;

    /**
     * Keys that StringUtils.isEmpty rejects are ignored here and in every accessor below, and the
     * getters then return defValue.
     */
    public static void setInt(String key, int value) {
        getContext().saveInt(key, value, enabled);
    }

    public static void setBoolean(String key, boolean value) {
        getContext().saveBoolean(key, value, enabled);
    }

    public static void setString(String key, String value) {
        getContext().saveString(key, value, enabled);
    }

    public static void setLong(String key, long value) {
        getContext().saveLong(key, value, enabled);
    }

    public static void setFloat(String key, float value) {
        getContext().saveFloat(key, value, enabled);
    }

    public static void setStringSet(String key, Set<String> value) {
        getContext().saveStringSet(key, value, enabled);
    }


    public static int getInt(String key, int defValue) {
        return getContext().loadInt(key, defValue, enabled);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getContext().loadBoolean(key, defValue, enabled);
    }

    public static String getString(String key, String defValue) {
        return getContext().loadString(key, defValue, enabled);
    }

    public static long getLong(String key, long defValue) {
        return getContext().loadLong(key, defValue, enabled);
    }

    public static float getFloat(String key, float defValue) {
        return getContext().loadFloat(key, defValue, enabled);
    }

    public static Set<String> getStringSet(String key, Set<String> defValue) {
        return getContext().loadStringSet(key, defValue, enabled);
    }

    public static void remove(String key) {
        getContext().removeValue(key, enabled);
    }

    /**
     * True only if the key is present in the current account's file.
     */
    public static boolean hasKey(String key) {
        return getContext().hasValue(key, enabled);
    }

    //=========================== 开关 ================================

    /**
     * 人脸识别开关
     */
    public static final String KEY_FACE_RECOGNIZE = "key_face_recongize";

    /**
     * 美颜美型等级
     */
    public static final String KEY_BEAUTY_LEVEL = "key_beauty_level";

    /**
     * 滤镜index
     */
    public static final String KEY_INDEX_FILTER_CACHE = "index_filter_cache";

}
