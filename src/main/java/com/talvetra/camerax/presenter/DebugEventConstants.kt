package com.talvetra.camerax.presenter

object DebugEventConstants {
    /**
     * 由 presenter 处理的 debug event：删除缓存文件并退出
     */
    val KEY_DELETE_CACHE_FILE = "key_delete_cache_file"

    /**
     * DebugPresenterSubscriber has no case for this key, so the event is ignored there.
     */
    val KEY_SAVE_FACE_CONFIG = "key_save_face_config"

    // The debug screen names the same keys in camel case.
    val keyDeleteCacheFile = KEY_DELETE_CACHE_FILE
    val keySaveFaceConfig = KEY_SAVE_FACE_CONFIG
}
