/*
 * Saves each completed skin-quality score for a user through FilterConfigHelper.
 */
package com.talvetra.camerax.media

import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.quality.skin.SkinQualityListener

class SkinQualityReporter : SkinQualityListener {
    override fun skinQualityComplete(tid: Int, userId: String, value: Float) {
        // Zero or negative scores are dropped, so only positive values are saved; for example, 0.0
        // returns early and 0.3 is saved.
        if (value <= 0) {
            return
        }
        FilterConfigHelper.instance.saveSkinQuality(userId, value)
    }
}
