package com.talvetra.camerax.foundation.device

import com.google.gson.Gson
import java.io.Reader

/**
 * JSON to and from the beans kept in the database and the bundled config files.
 */
object GsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun toJsonString(bean: Any?): String = gson.toJson(bean)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJson(reader: Reader, clazz: Class<T>): T = gson.fromJson(reader, clazz)
}
