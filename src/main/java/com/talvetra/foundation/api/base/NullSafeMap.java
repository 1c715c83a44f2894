/*
 * HashMap whose put stores null keys or values as empty strings, so put("a", null) stores "a" →
 * "". Both arguments are cast to String, so other types throw ClassCastException.
 */
package com.talvetra.foundation.api.base;

import java.util.HashMap;

/**
 * 这里表单不允许参数传入Null值，null的键和值会被替换为空字符串
 */
public class NullSafeMap extends HashMap {

  @Override
  public Object put(Object key, Object value) {
    return putSafe((String) key, (String)value);
  }

  public String putSafe(String key, String value) {
    return (String) super.put(key == null ? "" : key, value == null ? "" : value);
  }
}
