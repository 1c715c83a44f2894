/*
 * Opens the fragment's edit dialog when the nickname button is clicked, and passes the click and
 * the dialog's show call to VdsAgent.
 */
package com.talvetra.camerax.gui.fragment

import android.app.Dialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * 修改昵称按钮点击监听器
 */
class EditDialogClickListener(private val fragment: UserEditFragment): View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        // The click goes to VdsAgent first, so it is reported even when no dialog exists.
        VdsAgent.onClick(this, v)
        val editDialog = fragment.editDialog
        // If editDialog is null, the click does nothing beyond that report.
        if (editDialog != null) {
            editDialog.show()
            // Once one type check matches and its VdsAgent show method runs, shown is set and the
            // later checks are skipped.
            var shown = false
            // Each check sends the same EditDialog show signature with a different base class, and
            // the first match decides which VdsAgent show method gets the dialog.
            if (VdsAgent.isRightClass("com/talvetra/camerax/gui/view/EditDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog(editDialog as Dialog)
                shown = true
            }
            if (!shown && VdsAgent.isRightClass("com/talvetra/camerax/gui/view/EditDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((editDialog as Any) as Toast)
                shown = true
            }
            if (!shown && VdsAgent.isRightClass("com/talvetra/camerax/gui/view/EditDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((editDialog as Any) as TimePickerDialog)
                shown = true
            }
            if (!shown && VdsAgent.isRightClass("com/talvetra/camerax/gui/view/EditDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((editDialog as Any) as PopupMenu)
            }
        }
    }

}
