/*
 * Produces a new NormalFilter from the mask package on every call, whether through invoke or
 * createFilter.
 */
package com.talvetra.camerax.media.filter.makeup

import com.dorviria.mcamera.mask.NormalFilter

object NormalFilterFactory : () -> NormalFilter {

    override fun invoke(): NormalFilter {
        return createFilter()
    }

    fun createFilter(): NormalFilter {
        return NormalFilter()
    }
}
