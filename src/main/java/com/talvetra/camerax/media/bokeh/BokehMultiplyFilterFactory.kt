/*
 * Returns a new BokehMultiplyFilter; initSource must still be called.
 */
package com.talvetra.camerax.media.bokeh

object BokehMultiplyFilterFactory {

    fun create(): BokehMultiplyFilter {
        return BokehMultiplyFilter()
    }
}
