package com.talvetra.camerax.gui.beauty

/**
 * Ids of the special effects, as stored in the effect preference and carried by EffectBean.type.
 */
class EffectType {
    companion object {
        const val NORMAL = "normal"
        const val RAINBOW = "rainbow"
        const val RAINBOW2 = "rainbow2"
        const val CARTOON = "cartoon"
        const val BLOW_AWAY = "blow_away"
        const val LIGHT = "light"
        const val HEAT_DEATH = "heat_death"
        const val HEAD_ENLARGE = "head_enlarge"
        const val BOKEH = "bokeh"
        const val GLITTER = "glitter"

        /** The two light-room effects switch on the camera's face lighting. */
        const val LightRoom = LIGHT
        const val LightRoom2 = "light2"

        /** The effect in force when none has been chosen. */
        const val Default = NORMAL

        fun defaultType(): String = Default

        fun getDefault(): String = Default
    }
}
