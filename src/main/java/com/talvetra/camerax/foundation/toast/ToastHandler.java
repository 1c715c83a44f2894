/*
 * Handler on the given looper that keeps a reference to its BaseToast; messages go to the default
 * Handler behavior, which does nothing with them.
 */
package com.talvetra.camerax.foundation.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ToastHandler extends Handler {

    final BaseToast toastBase;

    ToastHandler(BaseToast baseToast, Looper looper) {
        super(looper);
        toastBase = baseToast;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
