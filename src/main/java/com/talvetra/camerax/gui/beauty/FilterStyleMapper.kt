package com.talvetra.camerax.gui.beauty

/** Ids of the colour-filter styles; ORIGINAL is the unfiltered picture. */
object FilterStyleMapper {
    const val ORIGINAL = "original"
}
