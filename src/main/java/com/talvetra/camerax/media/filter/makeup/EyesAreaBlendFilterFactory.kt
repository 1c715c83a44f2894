/*
 * Returns a newly constructed EyesAreaBlendFilter each time, whether through invoke or
 * createFilter.
 */
package com.talvetra.camerax.media.filter.makeup

object EyesAreaBlendFilterFactory : () -> EyesAreaBlendFilter {
    override fun invoke(): EyesAreaBlendFilter {
        return createFilter()
    }

    fun createFilter(): EyesAreaBlendFilter {
        return EyesAreaBlendFilter()
    }
}
