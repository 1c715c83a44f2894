/*
 * Holds one Gson instance, built when the class loads. It serializes nulls, skips HTML escaping,
 * uses the "MMM d, yyyy HH:mm:ss" date format and reads booleans through BooleanSerializer. Both
 * String-input fromJson overloads return null for empty text and hand the text back unchanged when
 * String is the target.
 */
package com.talvetra.foundation.api.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * 封装gson
 */
public class GsonHelper {

  private static GsonHelper INSTANCE = new GsonHelper();
  private Gson gson ;

  private GsonHelper() {
    // Registering for both Boolean.class and boolean.class makes boxed and primitive fields both
    // go through BooleanSerializer.
    Gson gson0 = new GsonBuilder().serializeNulls()
                                  .registerTypeAdapter(Boolean.class, new BooleanSerializer())
                                  .registerTypeAdapter(boolean.class, new BooleanSerializer())
                                  .setDateFormat("MMM d, yyyy HH:mm:ss")
                                  .disableHtmlEscaping()
                                  .create();
    gson = gson0;
  }

  /**
   * 直接获取gson解析器
   * @return gson对象
   */
  public static Gson getGson() {
    return GsonHelper.getInstance().gson;
  }

  public static GsonHelper getInstance() {
    return INSTANCE;
  }

  public synchronized String toJson(Object obj) {
    return gson.toJson(obj);
  }

  /**
   * Null or empty text yields null without calling Gson. Asking for String returns the text
   * itself, so "abc" comes back as "abc" instead of being parsed as JSON.
   */
  public <T> T fromJson(String json, Class<T> clazz) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    if (clazz.equals(String.class)) {
      return (T) json;
    } else {
      return gson.fromJson(json, clazz);
    }
  }

  public <T> T fromJson(JsonElement json, Class<T> clazz) {
    if (json == null) {
      return null;
    }
    return gson.fromJson(json, clazz);
  }

  public <T> T fromJson(String json, Type type) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    if (type.equals(String.class)) {
      return (T) json;
    }  else {
      return gson.fromJson(json, type);
    }
  }

  /**
   * Unlike the other overloads, this one has no null or String shortcut and hands the element
   * straight to Gson.
   */
  public <T> T fromJson(JsonElement json, Type type) {
    return gson.fromJson(json, type);
  }
}
