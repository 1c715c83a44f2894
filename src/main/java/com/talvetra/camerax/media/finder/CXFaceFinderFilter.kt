/*
 * Wraps one FaceFinderStickFilter as a group and hands it image paths and face data.
 */
package com.talvetra.camerax.media.finder

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import project.android.imageprocessing.filter.GroupFilter
import java.io.File

/**
 * 人脸框：FaceFinderStickFilter 按给定的图片（箭头、框）画在每张脸上
 */
class CXFaceFinderFilter : GroupFilter(), FaceDetectInterface {

    private val stickFilter = FaceFinderStickFilter()

    init {
        // The stick filter is both the entry and the exit of the group, and this link sends its
        // output to the group.
        stickFilter.addTarget(this)
        registerInitialFilter(stickFilter)
        registerTerminalFilter(stickFilter)
    }

    fun setPaths(paths: List<String>?) {
        stickFilter.setImagePath(paths)
    }

    fun setFinderConfig(paths: List<String>?) = setPaths(paths)

    /** 目录下的 png 按文件名排序作为图片 */
    fun setFinderPath(dir: String?) {
        // A null dir, or one that cannot be listed, gives null paths. Names sort as text, so
        // 10.png comes before 2.png.
        setPaths(dir?.let { File(it).listFiles { f -> f.name.endsWith(".png") } }?.map { it.absolutePath }?.sorted())
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        stickFilter.setMMCVInfo(info)
    }
}
