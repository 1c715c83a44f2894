package com.talvetra.camerax.gui.constant

import com.talvetra.camerax.gui.bean.StyleTabType

/** The beauty style tab ids under the names the capture statistics use. */
object BeautyStyle {
    const val CUSTOM = StyleTabType.CUSTOM
    const val SMART = StyleTabType.AUTO
    const val DOUKOU = StyleTabType.GIRLY
    const val LOLITA = StyleTabType.LOLI
    const val INTELLECTUAL = StyleTabType.POWER
    const val YOUTH = StyleTabType.YOUTH
    const val ELF = StyleTabType.ELF
    const val NATURAL = StyleTabType.NATURAL
}
