/*
 * Each call, through invoke or createFilter, constructs a separate FaceBlendFilter.
 */
package com.talvetra.camerax.media.filter.makeup

object FaceBlendFilterProvider : () -> FaceBlendFilter {
    override fun invoke(): FaceBlendFilter = createFilter()

    fun createFilter(): FaceBlendFilter = FaceBlendFilter()
}
