/*
 * Returns a new BokehLutFilter; initSource must still set its LUT path.
 */
package com.talvetra.camerax.media.bokeh

object  BokehLutFilterFactory {
    fun create(): BokehLutFilter {
        return BokehLutFilter()
    }
}
