/*
 * Factory object that returns a new watermark filter on each call.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.media.finder.CXWaterMarkFilter

internal object WaterMarkFilterProvider : () -> CXWaterMarkFilter {
    override fun invoke() = CXWaterMarkFilter()
}
