/*
 * Runnable that cancels the Toast held by the given BaseToast; it reads the field when run, so it
 * cancels whichever Toast is current at that moment.
 */
package com.talvetra.camerax.foundation.toast;

class ToastCancelTask implements Runnable {

    final BaseToast toast;

    ToastCancelTask(BaseToast baseToast) {
        toast = baseToast;
    }

    @Override
    public void run() {
        toast.toast.cancel();
    }
}
