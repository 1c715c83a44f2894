/*
 * Builds alert dialogs with one or two buttons, each forwarding its click to an optional
 * View.OnClickListener along with the dialog's own button view. A null listener leaves the button
 * only closing the dialog.
 */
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
        // The message comes from a string resource, and the button label is the system's localized
        // OK text.
        final HAlertDialog dialog = new HAlertDialog(context);
        dialog.setMessage(context.getString(messageRes));
        // which is BUTTON_POSITIVE here, so getButton hands the listener that button's view. The
        // lambda uses dialog rather than d to reach HAlertDialog's getButton.
        dialog.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> {
            if (listener != null) {
                listener.onClick(dialog.getButton(which));
            }
        });
        return dialog;
    }

    /**
     * A dialog showing the message, whose one button hands its click to listener.
     */
    public static HAlertDialog create(Context context, String message, final View.OnClickListener listener) {
        // Same as the resource variant, but takes the message text directly.
        final HAlertDialog dialog = new HAlertDialog(context);
        dialog.setMessage(message);
        dialog.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> {
            if (listener != null) {
                listener.onClick(dialog.getButton(which));
            }
        });
        return dialog;
    }

    /**
     * A two-button dialog: the negative button (negativeText) hands its click to negativeListener,
     * the positive one (positiveText) to positiveListener. Either click closes the dialog.
     */
    public static HAlertDialog makeConfirm(Context context, String message, String negativeText, String positiveText,
                                           View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        // Forwards unchanged to the two-button create.
        return create(context, message, negativeText, positiveText, negativeListener, positiveListener);
    }

    /**
     * The two-button builder that the other two-button methods forward to; each button's text is
     * the caller's string, and each listener may be null.
     */
    public static HAlertDialog create(Context context, String message, String negativeText, String positiveText,
                                      final View.OnClickListener negativeListener, final View.OnClickListener positiveListener) {
        final HAlertDialog dialog = new HAlertDialog(context);
        dialog.setMessage(message);
        // Each lambda asks getButton with its own which, so the negative listener gets the
        // negative button view.
        dialog.setButton(BUTTON_NEGATIVE, negativeText, (d, which) -> {
            if (negativeListener != null) {
                negativeListener.onClick(dialog.getButton(which));
            }
        });
        dialog.setButton(BUTTON_POSITIVE, positiveText, (d, which) -> {
            if (positiveListener != null) {
                positiveListener.onClick(dialog.getButton(which));
            }
        });
        return dialog;
    }

    /**
     * Another name for create with the same six arguments.
     */
    public static HAlertDialog createDialog(Context context, String message, String negativeText, String positiveText,
                                            View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        return create(context, message, negativeText, positiveText, negativeListener, positiveListener);
    }
}
