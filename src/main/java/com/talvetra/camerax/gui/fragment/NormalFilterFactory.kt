/*
 * Creates a new NormalFilter on every invoke, as a function object.
 */
package com.talvetra.camerax.gui.fragment

import com.dorviria.mcamera.mask.NormalFilter

internal object NormalFilterFactory : () -> NormalFilter {

    override fun invoke(): NormalFilter {
        return NormalFilter()
    }
}
