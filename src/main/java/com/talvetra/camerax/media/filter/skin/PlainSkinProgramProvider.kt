/*
 * Hands out a new SkinExtendProgram built with false, 3 and 1 on each call to createProgram or
 * invoke.
 */
package com.talvetra.camerax.media.filter.skin

import com.talvetra.camerax.media.filter.program.SkinExtendProgram

internal object PlainSkinProgramProvider : () -> SkinExtendProgram {
    fun createProgram(): SkinExtendProgram {
        return SkinExtendProgram(false,3, 1)
    }

    override fun invoke(): SkinExtendProgram {
        return createProgram()
    }
}
