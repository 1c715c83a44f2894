/*
 * Runnable that builds an eye-sparkle makeup layer from the stored sparkle path with intensity
 * value / 100 (so 80 gives 0.8), then applies it for id.
 */
package com.talvetra.camerax.media.effect

import com.talvetra.camerax.media.MakeupConfigHolder
import com.talvetra.camerax.media.entity.MakeupLayer

internal class EyeSparkleTask(private val filterHelper: FilterConfigHelper, private val value: Int, private val id: String) : Runnable {
    override fun run() {
        val layer: MakeupLayer = filterHelper.createEyeSparkleLayer("", MakeupConfigHolder.getEyeSparklePath(), "CXPreset.EyeSparkle.Default", value / 100.0f)
        FilterConfigHelper.changeEyeSparkleFor(filterHelper, id, layer)
    }
}
