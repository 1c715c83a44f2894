package com.talvetra.camerax.gui.beauty

import com.talvetra.camerax.gui.bean.StyleTabType as TabTypes

object BeautyStyleIds {
    /** The style tab ids, reachable as BeautyStyleIds.StyleTabType. */
    val StyleTabType = TabTypes

    /** Style type of a face that only carries a colour filter, no beauty style. */
    const val FILTER = -2

    /** The style a face starts with before the user changes it. */
    const val originalStyle = TabTypes.defaultStyle
}
