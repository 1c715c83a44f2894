/*
 * Callback that delivers a finished skin score for a tracked face and user.
 */
package com.talvetra.camerax.media.quality.skin

interface SkinQualityListener {
    // 将已经计算好的分数返回
    fun skinQualityComplete(track_id: Int, user_id: String, value: Float)
}
