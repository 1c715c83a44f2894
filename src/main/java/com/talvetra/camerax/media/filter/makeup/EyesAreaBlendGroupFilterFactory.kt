/*
 * Hands out a brand-new EyesAreaBlendGroupFilter, with its four chained stages, on every invoke or
 * createFilter call.
 */
package com.talvetra.camerax.media.filter.makeup

object EyesAreaBlendGroupFilterFactory : () -> EyesAreaBlendGroupFilter {
    override fun invoke(): EyesAreaBlendGroupFilter {
        return createFilter()
    }

    fun createFilter(): EyesAreaBlendGroupFilter {
        return EyesAreaBlendGroupFilter()
    }
}
