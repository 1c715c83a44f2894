/*
 * Saves each switch toggle as a boolean user preference under the key AppConfig supplies. A single
 * stateless object serves every switch it is attached to.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.gui.view.SwitchButton
import com.talvetra.foundation.preference.UserPreference

internal object SwitchCheckedListener : SwitchButton.OnCheckedChangeListener {
	override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
		UserPreference.setBoolean(AppConfig.getSwitchButtonKey(), isChecked)
	}
}
