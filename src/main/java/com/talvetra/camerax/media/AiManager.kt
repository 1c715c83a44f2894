/*
 * Keeps one lazily created instance, whose destroy releases what MMCVHelper.getInstance holds.
 */
package com.talvetra.camerax.media

/**
 * 人脸识别、属性、分割等模型的持有者；应用退出时释放
 */
class AiManager private constructor() {

    fun destroy() {
        MMCVHelper.getInstance().release()
    }

    companion object {
        private val holder by lazy { AiManager() }

        fun getInstance() = holder
    }
}
