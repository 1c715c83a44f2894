package com.talvetra.foundation.gui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * The app's alert dialog.
 */
public class HAlertDialog extends AlertDialog {

    protected HAlertDialog(Context context) {
        super(context);
    }

    /**
     * A dialog showing the message, whose one button hands its click to listener.
     */
    public static HAlertDialog createDialog(Context context, int messageRes, final View.OnClickListener listener) {
        final HAlertDialog dialog = new HAlertDialog(context);
        dialog.setMessage(context.getString(messageRes));
        dialog.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> {
            if (listener != null) {
                listener.onClick(dialog.getButton(which));
            }
        });
        return dialog;
    }
}
