package com.talvetra.camerax.media.face.adjustment

/**
 * 腮红滤镜的创建.
 * Create blush filter.
 */
object BlushFilterSupplier : () -> FaceBlushFilter {

    /**
     * Every call builds a new filter, so callers share no textures or state.
     */
    override fun invoke(): FaceBlushFilter = FaceBlushFilter()
}
