/*
 * Event carrying a screen scale type; init replaces the helper's computed default.
 */
package com.talvetra.camerax.gui.event

import com.talvetra.foundation.util.event.BaseEvent
import com.talvetra.foundation.util.ScreenScaleHelper

class ScreenScaleEvent(type:Int) : BaseEvent(){
    var type:Int = ScreenScaleHelper.defaultScaleType()

    init {
        this.type = type
    }
}
