/*
 * Closing the dialog turns off the show-dialog preference so the dialog is not offered again, then
 * opens TempActivity from the home activity.
 */
package com.talvetra.camerax.gui.activity

import android.content.Intent
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.gui.fragment.OnDialogCloseedListener
import com.talvetra.foundation.preference.UserPreference

class HomeDialogCloseListener(private val activity: HomeActivity) : OnDialogCloseedListener {
    override fun close() {
        UserPreference.setBoolean(AppConfig.getShowDialogKey(), false)
        activity.startActivity(Intent(activity, TempActivity::class.java))
    }

}
