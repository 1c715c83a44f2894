/*
 * Creates a new BokehAddBlendModeFilter on each call; no instance is shared.
 */
package com.talvetra.camerax.media.bokeh

object BokehAddBlendModeFilterFactory {
    fun create() = BokehAddBlendModeFilter()
}
