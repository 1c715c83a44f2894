/*
 * A thin static layer over Gson. Most methods share one Gson instance and one JsonParser, so
 * parsing follows Gson's default field naming and null handling. Several methods only forward to
 * another one under a different name. The tree helpers return raw Gson elements for callers that
 * need to inspect JSON before binding it to a bean class.
 */
package com.talvetra.camerax.foundation.device;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvetra.camerax.foundation.api.beans.BeautyFaceExtBean;
import com.talvetra.camerax.foundation.api.beans.DetailManifestBean;
import com.talvetra.camerax.foundation.api.beans.ExtBean;
import com.talvetra.camerax.foundation.api.beans.ExtMakeupBean;
import com.talvetra.camerax.foundation.api.beans.GuildEffectBean;
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.camerax.foundation.api.beans.StyleInfoBean;

import com.talvetra.foundation.util.FileUtils;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public final class JsonUtils {

    private static final Gson gson = new Gson();
    private static final JsonParser jsonParser = new JsonParser();

    private JsonUtils() {
        // Throwing here blocks instances even when the constructor is reached through reflection.
        throw new AssertionError();
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static String toJson(Object o, Type t) {
        // The explicit Type lets generic values such as lists serialize with their element type.
        return gson.toJson(o, t);
    }

    public static ResourceGetBean parseResourceGet(String content) {
        return gson.fromJson(content, ResourceGetBean.class);
    }

    public static <T> T readJsonFile(String filePath, Class<T> c) {
        byte[] data = FileUtils.readBytes(new File(filePath));
        // The file bytes are decoded with the platform default charset.
        String content = new String(data);
        return gson.fromJson(content, c);
    }

    public static <T> T fromJson(String data, Class<T> classType) {
        T t = gson.fromJson(data, classType);
        return t;
    }

    public static <T> T fromReader(Reader r, Class<T> classType) {
        T t = gson.fromJson(r, classType);
        return t;
    }


    /**
     * @param styleInfo 样式配置
     * @return 返回info对象
     */
    public static StyleInfoBean parseStyleInfo(String styleInfo) {
        StyleInfoBean info = gson.fromJson(styleInfo, StyleInfoBean.class);
        return info;
    }

    public static <T> List<T> parseArrayToList(String arrayContent, Class<? extends T[]> typeClass) {
        T[] arrays = new Gson().fromJson(arrayContent, typeClass);
        // Arrays.asList returns a fixed-size list backed by the parsed array, so add or remove on
        // the result throws UnsupportedOperationException.
        return Arrays.asList(arrays);
    }

    /**
     * @param data gson.toJson(List<GuildEffectBean>,new TypeToken<List<GuildEffectBean>>()
     *             {}.getType())
     * @return 效果列表
     */
    public static List<GuildEffectBean> parseGuildEffects(String data) {
        // GuildEffectListType carries the List<GuildEffectBean> type, which a plain class literal
        // cannot express.
        return new Gson().fromJson(data, new GuildEffectListType().getType());
    }

    public static <T> T fromJsonType(String data, Type type) {
        T t = gson.fromJson(data, type);
        return t;
    }

    public static JsonObject parseJsonObject(String json) {
        return jsonParser.parse(json).getAsJsonObject();
    }

    public static JsonArray parseJsonArray(String json) {
        return jsonParser.parse(json).getAsJsonArray();
    }

    public static JsonElement parseJson(String json) {
        return jsonParser.parse(json);
    }

    public static JsonElement parseJsonTree(String json) {
        // Returns the same result as parseJson: the parsed tree, unchanged.
        return jsonParser.parse(json);

    }

    public static boolean isJsonObject(String json) {
        try {
            // Valid JSON that is not an object, such as "[1]", makes parseJsonObject throw
            // IllegalStateException, and that case is reported as false.
            JsonObject jsonObject = parseJsonObject(json);
            return jsonObject.isJsonObject();
        } catch (IllegalStateException e) {
            return false;
        }
    }


    public static boolean isJsonArray(String json) {
        try {
            // Mirrors isJsonObject; for example "{}" fails getAsJsonArray and gives false.
            JsonArray jsonArray = parseJsonArray(json);
            return jsonArray.isJsonArray();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static ExtBean parseExtBean(@org.jetbrains.annotations.NotNull String ext) {
        return gson.fromJson(ext, ExtBean.class);

    }

    public static BeautyFaceExtBean parseBeautyFaceExtBean(String ext) {
        return gson.fromJson(ext, BeautyFaceExtBean.class);
    }

    public static ExtMakeupBean parseExtMakeupBean(String ext) {
        return gson.fromJson(ext, ExtMakeupBean.class);
    }

    // the names the beauty and filter lists use for the parsers above
    public static BeautyFaceExtBean parseBeautyFaceExt(String ext) {
        return parseBeautyFaceExtBean(ext);
    }

    public static ExtMakeupBean parseMakeupExt(String ext) {
        return parseExtMakeupBean(ext);
    }

    public static ExtBean parseStyleExt(String ext) {
        // Binds exactly as parseExtBean does, through a separate entry point.
        return gson.fromJson(ext, ExtBean.class);
    }

    public static ResourceGetBean parseResourceGetBean(String content) {
        return parseResourceGet(content);
    }


    public static DetailManifestBean parseDetailManifestBean(String file) {
        // Despite its name, the parameter holds JSON text, not a file path.
        DetailManifestBean detailManifestBean = gson.fromJson(file, DetailManifestBean.class);
        return detailManifestBean;
    }
}
