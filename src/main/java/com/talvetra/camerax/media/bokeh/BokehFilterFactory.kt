/*
 * Returns a fresh BokehFilter on every call, with no caching or setup.
 */
package com.talvetra.camerax.media.bokeh

object BokehFilterFactory {

    fun create(): BokehFilter {
        return BokehFilter()
    }
}
