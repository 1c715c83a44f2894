/*
 * Callbacks for merging several video segments: progress, failure, completion.
 */
package com.talvetra.camerax.media.multimerge

/**
 * 多段视频合成回调：进度为百分比（0..100）
 */
interface MultiMergeListener {
    fun onProgress(progress: Int)

    fun onError(msg: String)

    fun onFinish()
}
