/*
 * Closes the activity's current alert dialog on click, and does nothing if none is set.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class DismissDialogClickListener(private val activity: HomeActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        // The click is passed to VdsAgent before the dialog is dismissed.
        VdsAgent.onClick(this, view)
        activity.alertDialog?.apply {

            dismiss()
        }
    }
}
