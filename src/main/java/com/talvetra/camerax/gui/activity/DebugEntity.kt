package com.talvetra.camerax.gui.activity

import com.talvetra.foundation.preference.UserPreference

/** A row of the debug screen. */
abstract class DebugEntity(val text: String)

/** An on/off row stored in the preference prefKey. */
class SwitchDebugEntity(text: String, val prefKey: String) : DebugEntity(text) {
    val isOn: Boolean
        get() = UserPreference.getBoolean(prefKey, false)
}

/** A button row; a tap posts DebugEvent(key). */
class ButtonDebugEntity(text: String, val key: String) : DebugEntity(text)
