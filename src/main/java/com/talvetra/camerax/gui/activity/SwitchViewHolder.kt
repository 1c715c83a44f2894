/*
 * Shows one debug setting as a label and a switch, saving each toggle to UserPreference under the
 * bound entity's prefKey.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.foundation.preference.UserPreference

class SwitchViewHolder(root: View) : DebugViewHolder(root) {
    var debugKey: TextView? = null
    var debugSwitch: Switch? = null

    var debugEntity: SwitchDebugEntity? = null

    init {
        debugKey = itemView.findViewById(R.id.debug_key)
        debugSwitch = itemView.findViewById(R.id.debug_switch)
        debugSwitch?.textOn = "on"
        debugSwitch?.textOff = "off"
        debugSwitch?.isClickable = true
        // Reads debugEntity only when fired, so writes follow the latest setData, and none happen
        // before it.
        debugSwitch?.setOnCheckedChangeListener({ buttonView, isChecked ->
            debugEntity?.apply {
                UserPreference.setBoolean(prefKey, isChecked)
            }
        })
    }

    fun setData(entity: SwitchDebugEntity) {
        // Bound before isChecked is set, so a listener fired by that change saves to this entity's
        // prefKey, not the previous one's.
        this.debugEntity = entity
        debugKey?.text = entity.text
        debugSwitch?.isChecked = entity.isOn
    }

}
