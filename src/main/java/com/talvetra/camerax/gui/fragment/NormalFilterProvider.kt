/*
 * Factory object that returns a new NormalFilter on each call.
 */
package com.talvetra.camerax.gui.fragment

import com.dorviria.mcamera.mask.NormalFilter

internal object NormalFilterProvider : () -> NormalFilter {
    override fun invoke(): NormalFilter = NormalFilter()
}
