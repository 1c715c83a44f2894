/*
 * Static facade over one lazily created PreferenceStore with no file suffix and the process flag
 * off, so values go to the prefix plus "000000" file. That file is separate from the "_product"
 * file and from CameraPreference's per-account files. The string constants are the keys stored
 * here, from the user id and session id to a database migration flag. setAccount binds an account,
 * but with processMode false the file name never reads it.
 */
package com.talvetra.foundation.preference;

import java.util.Set;

import com.talvetra.foundation.account.IUser;

import org.jetbrains.annotations.NotNull;

public class UserPreference extends PreferenceStore {

    public final static String USER_ID = "USER_ID";
    public final static String SESSION_ID = "SESSION_ID";
    public final static String USER_TYPE = "USER_TYPE";
    public final static String GUID = "GUID";
    public final static String TMP_ID = "TMP_ID";

    @NotNull
    public static final String KEY_IS_MIGRATE_DB = "KEY_IS_MIGRATE_DB";

    private static UserPreference instance;
    /**
     * Private and not assigned in this class, so it stays false and a per-account file is never
     * chosen here.
     */
    private static boolean processMode;


    /**
     * Binds only this class's store; CameraPreference keeps its own instance and needs its own
     * setAccount.
     */
    public static void setAccount(IUser account) {
        getContext().bindAccount(account);
    }

    /**
     * 单例
     *
     * @return
     */
    protected static UserPreference getContext() {
        // Created on first use without locking.
        if (instance == null) {
            instance = new UserPreference();
        }
        return instance;
    }

    /**
     * Keys that StringUtils.isEmpty rejects are dropped; the getters then return defValue.
     */
    public static void setInt(String key, int value) {
        getContext().saveInt(key, value, processMode);
    }

    public static void setBoolean(String key, boolean value) {
        getContext().saveBoolean(key, value, processMode);
    }

    public static void setString(String key, String value) {
        getContext().saveString(key, value, processMode);
    }

    public static void setLong(String key, long value) {
        getContext().saveLong(key, value, processMode);
    }

    public static void setFloat(String key, float value) {
        getContext().saveFloat(key, value, processMode);
    }

    public static void setStringSet(String key, Set<String> value) {
        getContext().saveStringSet(key, value, processMode);
    }


    public static int getInt(String key, int defValue) {
        return getContext().loadInt(key, defValue, processMode);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getContext().loadBoolean(key, defValue, processMode);
    }

    public static String getString(String key, String defValue) {
        return getContext().loadString(key, defValue, processMode);
    }

    public static long getLong(String key, long defValue) {
        return getContext().loadLong(key, defValue, processMode);
    }

    public static float getFloat(String key, float defValue) {
        return getContext().loadFloat(key, defValue, processMode);
    }

    public static Set<String> getStringSet(String key, Set<String> defValue) {
        return getContext().loadStringSet(key, defValue, processMode);
    }

    /**
     * Removes the key only from the shared "000000" file, and commits only if the key is there.
     */
    public static void remove(String key) {
        getContext().removeValue(key, processMode);
    }

    //=============================KEYS==============================
    public static final String KEY_LLLG = "llll_lllg";

    public static final String KEY_AAAT = "llll_aaat";
    public static final String KEY_AACCC = "llll_aaccc";
    public static final String KEY_ALLLLT = "llll_allllt";

    public static final String KEY_AAA = "ooo_iii_aaa";
    public static final String KEY_BBB = "ooo_iii_bbb";
    public static final String KEY_CCC = "ooo_iii_ccc";
}
