/*
 * Builds a MaskModel from the png files in one directory, or returns null when there are none.
 */
package com.talvetra.camerax.media.filter.sticker

import android.content.Context
import java.io.File

/**
 * 从特效目录读取贴纸素材（目录下的 png 帧，lookup.png 除外）
 */
class MaskModelLoader private constructor() {

    fun load(context: Context, dir: String): MaskModel? {
        val folder = File(dir)
        // listFiles gives null for a path that is not a directory, which returns null here. Paths
        // sort as text, so 10.png comes before 2.png.
        val frames = folder.listFiles { f -> f.isFile && !f.isHidden && f.name.endsWith(".png") && f.name != "lookup.png" }
                ?.map { it.absolutePath }?.sorted() ?: return null
        // An empty frame list also returns null, so every model from this loader has at least one
        // frame.
        return if (frames.isEmpty()) null else MaskModel(folder.absolutePath, frames)
    }

    fun loadMaskModel(context: Context, dir: String) = load(context, dir)

    companion object {
        private val loader by lazy { MaskModelLoader() }

        @JvmStatic
        fun getInstance() = loader
    }
}
