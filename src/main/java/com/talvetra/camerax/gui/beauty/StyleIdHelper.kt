package com.talvetra.camerax.gui.beauty

import com.talvetra.camerax.gui.bean.StyleTabType

object StyleIdHelper {
    /** The server style id of the style a new face starts with. */
    @JvmStatic
    fun getDefaultId(): String = BeautyStyleMapper.getStyleId(StyleTabType.defaultStyle)
}
