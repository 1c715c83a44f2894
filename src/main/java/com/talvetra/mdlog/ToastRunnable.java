/*
 * Runnable that shows its stored log text as a long toast, then passes the toast to
 * VdsAgent.showToast when VdsAgent.isRightClass matches Toast.show.
 */
package com.talvetra.mdlog;

import android.os.Handler;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

class ToastRunnable implements Runnable {

    final String log;
    final Handler outer;

    ToastRunnable(Handler outer, String log) {
        this.outer = outer;
        this.log = log;
    }

    @Override
    public void run() {
        // The context comes from the static field MDLog.toastSupportContext, shared with MDLog.
        Toast toast = Toast.makeText(MDLog.toastSupportContext, log, Toast.LENGTH_LONG);
        toast.show();
        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast(toast);
        }
    }
}
