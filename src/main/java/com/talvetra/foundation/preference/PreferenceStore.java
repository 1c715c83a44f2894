/*
 * Stores key-value pairs in Android SharedPreferences files whose name is chosen on each call: a
 * fixed prefix, then the bound account's user id or a shared default part, then the subclass's
 * fileSuffix. Every save, load, remove and check reopens the file by name through the application
 * context held by AppContextHolder, so a new account or suffix takes effect on the next call.
 * Writes use commit and so finish before returning. Subclasses choose the process flag, bind the
 * account and set fileSuffix.
 */
package com.talvetra.foundation.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetra.foundation.account.IUser;
import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.foundation.util.StringUtils;

import java.util.Set;

public class PreferenceStore {

    private final static String PREFERENCE_NAME = "com.talvetra.camerax.Preference";
    /**
     * Stands in the file name in place of a user id when process is false, so every file that is
     * not per-account shares this part.
     */
    private final static String DEFAULT_SUFFIX = "000000";

    /**
     * Subclasses set it in their constructor, for example "_product"; empty leaves the name as
     * prefix plus suffix.
     */
    protected String fileSuffix = "";

    /**
     * Read only when process is true, and must be bound by then, or buildSuffix throws
     * NullPointerException.
     */
    private IUser account;

    private Context getContext() {
        return AppContextHolder.getContext();
    }

    public void bindAccount(IUser account){
        this.account = account;
    }

    /**
     * Empty keys return without writing. commit blocks until the value is written, unlike apply.
     */
    protected void saveInt(String key, int value, boolean process) {
        if(!StringUtils.isEmpty(key)){
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if(sharedPreferences != null){
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(key, value);
                editor.commit();
            }
        }
    }

    protected void saveBoolean(String key, boolean value, boolean process) {
        if(!StringUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(key, value);
                editor.commit();
            }
        }
    }

    protected void saveString(String key, String value, boolean process) {
        if(!StringUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(key, value);
                editor.commit();
            }
        }
    }

    protected void saveLong(String key, long value, boolean process) {
        if(!StringUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(key, value);
                editor.commit();
            }
        }
    }

    protected void saveFloat(String key, float value, boolean process) {
        if(!StringUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putFloat(key, value);
                editor.commit();
            }
        }
    }

    protected void saveStringSet(String key, Set<String> value, boolean process) {
        if(!StringUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putStringSet(key, value);
                editor.commit();
            }
        }
    }

    /**
     * Returns defValue when the key is empty, the file can't be opened or the key is absent;
     * SharedPreferences throws ClassCastException if the key holds a value of another type.
     */
    protected int loadInt(String key, int defValue, boolean process) {
        if(!StringUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                return sharedPreferences.getInt(key, defValue);
            }
        }
        return defValue;
    }

    protected boolean loadBoolean(String key, boolean defValue, boolean process) {
        if(!StringUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                return sharedPreferences.getBoolean(key, defValue);
            }
        }
        return defValue;
    }

    protected String loadString(String key, String defValue, boolean process) {
        if(!StringUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                return sharedPreferences.getString(key, defValue);
            }
        }
        return defValue;
    }

    protected long loadLong(String key, long defValue, boolean process) {
        if(!StringUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                return sharedPreferences.getLong(key, defValue);
            }
        }
        return defValue;
    }

    protected float loadFloat(String key, float defValue, boolean process) {
        if(!StringUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                return sharedPreferences.getFloat(key, defValue);
            }
        }
        return defValue;
    }
    protected Set<String> loadStringSet(String key, Set<String> defValue, boolean process) {
        if(!StringUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                // Android requires callers not to modify the returned set.
                return sharedPreferences.getStringSet(key, defValue);
            }
        }
        return defValue;
    }

    protected void removeValue(String key, boolean process) {
        if (StringUtils.isNotEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                // The contains check avoids opening an editor and committing when there is nothing
                // to remove.
                if (sharedPreferences.contains(key)) {
                    sharedPreferences.edit().remove(key).commit();
                }
            }
        }
    }

    /**
     * Returns false for an empty key as well as for an absent one.
     */
    protected boolean hasValue(String key, boolean process) {
        if (StringUtils.isNotEmpty(key)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(buildFileName(process), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                if (sharedPreferences.contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String buildSuffix(boolean process){
        // Example: process true with user id "42" gives "42"; process false gives "000000" and
        // does not touch account.
        return process ? account.getUserId() : DEFAULT_SUFFIX;
    }

    /**
     * Example: process false with fileSuffix "_product" gives
     * "com.talvetra.camerax.Preference000000_product"; process true with account id "42" and no
     * suffix gives "com.talvetra.camerax.Preference42". Renaming either part leaves existing files
     * unread.
     */
    protected String buildFileName(boolean process){
        return PREFERENCE_NAME + buildSuffix(process) + fileSuffix;
    }


}
