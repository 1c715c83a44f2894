/*
 * Turns Gson JSON trees into plain Java collections. toMap and toList call each other recursively,
 * so every nested object becomes a HashMap and every nested array becomes an ArrayList.
 */
package com.talvetra.camerax.foundation.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonMapUtils {

    /**
     * 把json的内容转成JsonObject
     */
    public static JsonObject parseJsonObject(String json) {
        // getAsJsonObject throws IllegalStateException when the text is valid JSON but not an
        // object, such as an array.
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /**
     * 把json转成Map对象
     */
    public static Map<String, Object> parseJsonToMap(String json) {
        JsonObject jsonObject = parseJsonObject(json);
        return toMap(jsonObject);
    }

    /**
     * 把JsonObject转成Map对象
     */
    public static Map<String, Object> toMap(JsonObject jsonObject) {
        // A HashMap does not keep the key order of the source object.
        Map<String, Object> returnMap = new HashMap<>();
        Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
        for (Map.Entry<String, JsonElement> item : entries) {
            String key = item.getKey();
            Object value = item.getValue();
            if (value instanceof JsonArray) {
                returnMap.put(key, toList((JsonArray) value));
            } else if (value instanceof JsonObject) {
                returnMap.put(key, toMap((JsonObject) value));
            } else {
                // Primitives and JSON null stay as Gson elements and are not unwrapped. For
                // example, {"a":[1,{"b":2}]} gives a mapped to [JsonPrimitive 1, {b mapped to
                // JsonPrimitive 2}].
                returnMap.put(key, value);
            }
        }
        return returnMap;
    }

    /**
     * 把JsonArray转成List对象
     */
    public static List<Object> toList(JsonArray jsonArray) {
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement value = jsonArray.get(i);
            if (value instanceof JsonArray) {
                result.add(toList((JsonArray) value));
            } else if (value instanceof JsonObject) {
                result.add(toMap((JsonObject) value));
            } else {
                // Same rule as in toMap: leaf values stay as Gson element types.
                result.add(value);
            }
        }
        return result;
    }
}
