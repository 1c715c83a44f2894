/*
 * Returns a new NormalFilter instance on each call; nothing is shared.
 */
package com.talvetra.camerax.media.bokeh

import com.dorviria.mcamera.mask.NormalFilter

object NormalFilterFactory {
    fun create() = NormalFilter()
}
