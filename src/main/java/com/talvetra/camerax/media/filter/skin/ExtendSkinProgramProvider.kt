/*
 * Hands out a new SkinExtendProgram built with true, 4 and 2 on each call to createProgram or
 * invoke.
 */
package com.talvetra.camerax.media.filter.skin

import com.talvetra.camerax.media.filter.program.SkinExtendProgram

internal object ExtendSkinProgramProvider : () -> SkinExtendProgram {
    fun createProgram(): SkinExtendProgram {
        return SkinExtendProgram(true,4, 2)
    }

    override fun invoke(): SkinExtendProgram {
        return createProgram()
    }
}
