/*
 * Creates a new LipStickFilter on every createProgram call.
 */
package com.talvetra.camerax.media.face.adjustment

object AdjustProgramFactory {
    fun createProgram(): LipStickFilter {
          return LipStickFilter()
    }
}
