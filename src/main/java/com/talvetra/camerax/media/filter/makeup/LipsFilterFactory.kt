/*
 * Returns a new LipsFilter each time invoke or createFilter is called.
 */
package com.talvetra.camerax.media.filter.makeup

object LipsFilterFactory : () -> LipsFilter {
    override fun invoke(): LipsFilter {
        return createFilter()
    }

    fun createFilter(): LipsFilter {
        return LipsFilter()
    }
}
