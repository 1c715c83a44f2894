package com.talvetra.camerax.config

/**
 * The beauty style the user picked last, kept as StateManager.Global.STYLE_NAME.
 */
class StyleConfigManager private constructor() {

    fun setCurrentStyleName(name: String) {
        StateManager.Global.instance.STYLE_NAME = name
    }

    object Holder {
        private val instance = StyleConfigManager()

        fun getInstance() = instance
    }
}
