/*
 * Save-button handler that asks for confirmation before the face config is saved. It builds an
 * HAlertDialog whose cancel button uses DismissClickListener and whose positive button is a
 * SaveConfirmClickListener. That listener holds this one and reaches the fragment through it. The
 * handler then shows the dialog and reports it to VdsAgent.
 */
package com.talvetra.camerax.gui.fragment

import android.app.Dialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.activity.AlbumFaceActivity.DismissClickListener
import com.talvetra.camerax.foundation.device.UpdateFlags
import com.talvetra.camerax.presenter.DebugEventConstants
import com.talvetra.foundation.gui.view.dialog.HAlertDialog
import com.talvetra.foundation.preference.UserPreference

class SaveStyleClickListener(val beautyFragment: BeautyFragment): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // The JSON export needs both UpdateFlags.enabled and the stored debug preference; a
        // missing preference reads as false, so the usual path only saves.
        val isDebugMode = UpdateFlags.enabled && UserPreference.getBoolean(DebugEventConstants.keySaveFaceConfig, false)
        val alertDialog = HAlertDialog.create(
            beautyFragment.context!!, beautyFragment.getResources().getString(R.string.cax_beauty_save_tip1),
            beautyFragment.getResources().getString(R.string.dialog_btn_cancel),
            beautyFragment.getResources().getString(R.string.cax_beauty_save_positive),
            DismissClickListener,
            SaveConfirmClickListener(this, isDebugMode)
        )
        // Touching outside the dialog does not cancel it.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
        //GrowingIO 弹窗埋点
        var shown = false
        if (VdsAgent.isRightClass("com/talvetra/foundation/gui/view/dialog/HAlertDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog(alertDialog as Dialog)
            shown = true
        }
        if (!shown && VdsAgent.isRightClass("com/talvetra/foundation/gui/view/dialog/HAlertDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast(alertDialog as Any as Toast)
            shown = true
        }
        if (!shown && VdsAgent.isRightClass("com/talvetra/foundation/gui/view/dialog/HAlertDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog(alertDialog as Any as TimePickerDialog)
            shown = true
        }
        if (!shown && VdsAgent.isRightClass("com/talvetra/foundation/gui/view/dialog/HAlertDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu(alertDialog as Any as PopupMenu)
        }
    }
}
