/*
 * Constructs a fresh LipStickFilter on every call, via invoke or createFilter alike.
 */
package com.talvetra.camerax.media.filter.makeup

object LipStickFilterFactory : () -> LipStickFilter {
    override fun invoke(): LipStickFilter {
        return createFilter()
    }

    fun createFilter(): LipStickFilter {
        return LipStickFilter()
    }
}
