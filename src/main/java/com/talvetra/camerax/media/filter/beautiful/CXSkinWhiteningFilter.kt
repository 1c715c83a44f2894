/*
 * Whitening lookup filter: setWhitenImagePath uses only the first path and ignores a null or empty
 * list, and intensity is the largest skin_whitening among the faces, or 0 for a null collection.
 */
package com.talvetra.camerax.media.filter.beautiful

import com.talvetra.camerax.media.effect.CXLookupFilter
import com.talvetra.camerax.media.entity.FaceParameter

/**
 * 美白：按美白查找表（setWhitenImagePath 的第一张图）处理，强度取各脸 skin_whitening 的最大值
 */
class CXSkinWhiteningFilter : CXLookupFilter() {

    fun setWhitenImagePath(paths: List<String>?) {
        paths?.firstOrNull()?.let { setLookupTexturePath(it) }
    }

    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        setIntensity(multiFace?.map { it.xCameraWarpLevelParams.skin_whitening }?.max() ?: 0f)
    }
}
