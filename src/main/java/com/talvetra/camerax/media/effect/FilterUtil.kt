/*
 * Chooses which crop, mask or pass-through filter the render chain uses for a preview aspect ratio
 * or scale type. Both crop lookups return CropRegionFilter objects built from either the full
 * region (0, 0, 1, 1) or the inset region (0, 0.125, 1, 0.875), and the inset region also gets a
 * target aspect ratio.
 */
package com.talvetra.camerax.media.effect

import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.finder.CXShapeMaskFilter
import com.talvetra.camerax.media.utils.AspectRatio
import com.talvetra.foundation.util.ScaleType
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.processing.CropFilter

object FilterUtil {

    /**
     * 16:9, 4:3 and any ratio not listed get the full region. Only 1:1 and circle get the inset
     * region with a 1:1 ratio, so this never returns null despite its nullable type.
     */
    fun getCropFilterByAspectRatio(aspect: AspectRatio): CropFilter? {
        return when {
            aspect == MediaConstants.aspectRatio16x9 -> CropRegionFilter(0f, 0f, 1f, 1f)
            aspect == MediaConstants.aspectRatio4x3 -> CropRegionFilter(0f, 0f, 1f, 1f)
            aspect == MediaConstants.aspectRatio1x1 || aspect == MediaConstants.aspectRatioCircle -> {
                CropRegionFilter(0f, 0.125f, 1f, 0.875f).also {
                    it.setAspectRatio(MediaConstants.aspectRatio1x1.toFloat())
                }
            }
            else -> CropRegionFilter(0f, 0f, 1f, 1f)
        }
    }


    /**
     * Unlike the method above, 16:9 gets the inset region with a 4:3 ratio, square and circle get
     * the full region, and an unlisted ratio yields null, which callers must handle.
     */
    fun getCropFilterForHeatDeath(aspect: AspectRatio): CropFilter? {
        return when {
            aspect == MediaConstants.aspectRatio16x9 -> CropRegionFilter(0f, 0.125f, 1f, 0.875f).also {
                it.setAspectRatio(MediaConstants.aspectRatio4x3.toFloat())
            }
            aspect == MediaConstants.aspectRatio4x3 -> CropRegionFilter(0f, 0f, 1f, 1f)
            aspect == MediaConstants.aspectRatio1x1 || aspect == MediaConstants.aspectRatioCircle -> {
                CropRegionFilter(0f, 0f, 1f, 1f)
            }
            else -> null
        }
    }


    fun getShapeFilterByScaleType(scaleType: Int): BasicFilter {
        // Any value other than ScaleType.fullScreen, including an unknown one, falls back to
        // NormalFilter.
        return if (scaleType == ScaleType.fullScreen) {
            CXShapeMaskFilter()
        } else {
            NormalFilter()
        }
    }
}
