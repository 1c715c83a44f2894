/*
 * Gson deserializer that reads booleans leniently. It first reads the element as an int, with
 * non-zero meaning true, then as a boolean, and returns false when both reads throw. For example,
 * 0 gives false, 5 gives true, true or "true" gives true, and a JSON object gives false.
 */
package com.talvetra.foundation.api.base;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * boolean值在反序列化的时候可能会遇到null，正常的反序列化器遇到0,1返回boolean，默认值false
 */
public class BooleanSerializer implements JsonDeserializer<Boolean> {
  @Override
  public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    return parseBoolean(json, typeOfT, context);
  }

  public Boolean parseBoolean(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    try {
      return json.getAsInt() !=0;
    } catch (Exception e) {

    }
    try {
      return json.getAsBoolean();
    } catch (Exception e) {

    }
    return false;
  }
}
