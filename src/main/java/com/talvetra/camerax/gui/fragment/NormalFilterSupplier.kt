/*
 * Returns a new NormalFilter each time it is invoked, caching nothing.
 */
package com.talvetra.camerax.gui.fragment

import com.dorviria.mcamera.mask.NormalFilter

internal object NormalFilterSupplier : () -> NormalFilter {
    override fun invoke(): NormalFilter {
        return NormalFilter()
    }
}
