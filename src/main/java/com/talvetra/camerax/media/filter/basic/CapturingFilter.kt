/*
 * Declares three single-property interfaces: capture mode for filters and for groups, and a lock
 * flag.
 */
package com.talvetra.camerax.media.filter.basic

/**
 * 拍照时换用拍照效果（更高质量、不做预览动画）的滤镜
 */
interface CapturingFilter {
    var isCapturing: Boolean
}

/**
 * 特效处理中可被锁住（锁住时保持当前效果，不随人脸变化）的滤镜
 */
interface FilterProcessLock {
    var lock: Boolean
}

/**
 * 拍照时需要换用拍照处理的滤镜组
 */
interface ProcessCapturing {
    var isCapturing: Boolean
}
