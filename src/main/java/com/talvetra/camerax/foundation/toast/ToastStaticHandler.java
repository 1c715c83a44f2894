/*
 * Main-looper handler that shows text posted by BaseToast's async methods on the shared instance,
 * creating it with CustomToast.newInstance if it is missing. WHAT_SHOW_TEXT shows with the default
 * short duration, and WHAT_SHOW_TEXT_DURATION shows with arg1 as the duration and then restores
 * the previous one.
 */
package com.talvetra.camerax.foundation.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ToastStaticHandler extends Handler {

    ToastStaticHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        int lengthShort;
        int duration;
        String text;
        if (BaseToast.instance == null) {
            // Creating the instance here needs init to have set the context, because the
            // constructor throws otherwise.
            BaseToast.instance = CustomToast.newInstance();
        }
        if (message.what == BaseToast.WHAT_SHOW_TEXT) {
            // show ends in CustomToast.showTextFor with LENGTH_SHORT, so texts over nine
            // characters still show long.
            BaseToast.instance.show(message.obj == null ? null : message.obj.toString());
        } else if (message.what == BaseToast.WHAT_SHOW_TEXT_DURATION) {
            // The saved duration is restored after showing: LENGTH_SHORT saved, a LENGTH_LONG
            // message shown, then LENGTH_SHORT set again.
            lengthShort = BaseToast.instance.getDuration();
            duration = message.arg1;
            text = message.obj == null ? null : message.obj.toString();
            BaseToast.instance.showTextFor(text, false, duration);
            BaseToast.instance.setDuration(lengthShort);
        } else {
            // Runs for any other message, so its text is shown with the
            // default short duration.
            BaseToast.showTextDefault(message.obj == null ? null : message.obj.toString());
        }
    }
}
