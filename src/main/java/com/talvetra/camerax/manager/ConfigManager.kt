package com.talvetra.camerax.manager

/**
 * Applies the server-side configuration at start-up: the A/B test values, cached first and then
 * fetched again.
 */
class ConfigManager private constructor() {

    fun init() {
        AbTestManager.instance.updateTestInfo()
    }

    companion object {
        private val INSTANCE by lazy { ConfigManager() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
