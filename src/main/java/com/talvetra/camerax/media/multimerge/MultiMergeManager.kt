/*
 * Merges a list of video fragments into one output file through a single shared instance. Before
 * merging, the first fragment is used to detect a device level, stored under a temp directory, if
 * none is recorded yet. A single fragment is copied to the output. Several go to a media merger
 * that reports progress through MergeProgressListener, and failures reach the caller's listener as
 * error messages.
 */
package com.talvetra.camerax.media.multimerge

import android.text.TextUtils
import com.core.glcore.util.GpuBenmarkUtils
import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.moment.mediautils.DeviceLevelConfig
import com.talvetra.moment.mediautils.MediaMerger
import com.talvetra.moment.util.FileUtil
import java.io.File
import java.io.IOException

class MultiMergeManager private constructor() {

    fun startMerge(fragment: List<String>, mediaOutPath: String, listener: MultiMergeListener) {
        start(fragment, mediaOutPath, listener)
    }

    /**
     * If the output path or the list is empty, level detection and copying are skipped, and the
     * merger's prepare result alone decides between starting and reporting an error.
     */
    private fun start(inPath: List<String>, outPath: String, listener: MultiMergeListener) {
        if (!TextUtils.isEmpty(outPath) && inPath.isNotEmpty()) {
            decideResolutionStrategy(inPath[0], cfgPath)
            // a single fragment is copied instead of merged
            if (inPath.size == 1) {
                try {
                    FileUtil.copyFile(File(inPath[0]), File(outPath))
                    listener.onFinish()
                } catch (e: IOException) {
                    e.printStackTrace()
                    listener.onError("生成文件错误！")
                }

                return
            }
        }
        val merger: MediaMerger = MediaMerger()
        if (merger.prepare(inPath, outPath)) {
            merger.setOnProcessProgressListener(MergeProgressListener(listener))
            merger.start()
        } else {
            listener.onError("Media Path Empty")
        }
    }

    private fun decideResolutionStrategy(path: String, cfgPath: String) {
        val gpuUtils = GpuBenmarkUtils(AppContextHolder.getContext())    //获取手机gpu信息
        val benchmark = DeviceLevelConfig(cfgPath, AppContextHolder.getContext())
        if (!TextUtils.isEmpty(path)) {
            // A query result of -1 means no level is stored yet, so detection runs on the given
            // fragment. A stored level skips detection.
            if (benchmark.queryLevel() == -1) {    //若未获取过手机信息，则获取手机硬件信息，分档
                benchmark.detectLevel(path)
            }
        }
    }

    private val cfgPath: String
        private get() {
            val file = File(StoragePaths.getTempVideoDirPath())
            if (!file.exists()) {
                file.mkdirs()
            }
            if (file.exists() && !file.isDirectory) {
                file.mkdir()
            }
            return file.absolutePath + File.separator
        }

    companion object {
        private var instance: MultiMergeManager? = null

        /**
         * This is double-checked creation: the class lock is taken only while no instance exists
         * yet.
         */
        fun getInstance(): MultiMergeManager {
            if (instance == null) {
                synchronized(MultiMergeManager::class) {
                    if (instance == null) {
                        instance = MultiMergeManager()
                    }
                }
            }
            return instance!!
        }
    }

}
