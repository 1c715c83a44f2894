package com.talvetra.camerax.media.effect2

import com.dorviria.mcamera.mask.NormalFilter

/**
 * Initializer for the lazy normal filter; every call builds a new instance.
 */
internal object NormalFilterFactory2 : () -> NormalFilter {
    override fun invoke(): NormalFilter = NormalFilter()
}
