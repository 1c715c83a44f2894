/*
 * Static facade over one lazily created PreferenceStore whose file name ends in "_product".
 * processMode is private and not assigned in this class, so it stays false and every call uses the
 * shared default part instead of an account id. No account is bound here, and none is needed on
 * that path, because buildSuffix reads account only when the process flag is true.
 */
package com.talvetra.foundation.preference;

import java.util.Set;

/**
 * Description 产品类数据
 * <p>
 */

public class ProductPreference extends PreferenceStore {

    /**
     * The "_product" suffix keeps these values apart from UserPreference even though both use the
     * shared "000000" part, giving "com.talvetra.camerax.Preference000000_product".
     */
    public ProductPreference() {
        fileSuffix = "_product";
    }

    private static ProductPreference instance;

    /**
     * Created on first use without locking; unlike the base class's private getContext, which
     * returns the Android Context, this returns the store.
     */
    protected static ProductPreference getContext() {
        if (instance == null) {
            instance = new ProductPreference();
        }
        return instance;
    }

    private static boolean processMode;

    /**
     * The base store ignores empty keys; the getters below then return defValue.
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
     * Commits only when the key exists in the "_product" file.
     */
    public static void remove(String key) {
        getContext().removeValue(key, processMode);
    }

}
