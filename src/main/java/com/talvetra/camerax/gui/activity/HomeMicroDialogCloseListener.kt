/*
 * Closing the micro dialog records that it was closed and hides the record fragment's bottom
 * controls, if that fragment is present.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.gui.fragment.OnMicroDialogCloseedListener
import com.talvetra.foundation.preference.UserPreference

class HomeMicroDialogCloseListener(private val activity: HomeActivity) : OnMicroDialogCloseedListener {
    override fun close() {
        UserPreference.setBoolean(AppConfig.getMicroDialogClosedKey(), true)
        HomeActivity.getRecordFragment(activity)?.hideBottomControls()
    }

}
