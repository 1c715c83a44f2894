/*
 * Holds a sticker's frame paths and time per frame; 15 frames at the default 66 ms last 990 ms.
 */
package com.talvetra.camerax.media.filter.sticker

/**
 * 贴纸素材：目录里按文件名排序的帧图片，按 frameDuration 毫秒一帧播放
 */
class MaskModel(val path: String, val frames: List<String>, val frameDuration: Long = 66L) {
    val duration get() = frames.size * frameDuration
}
