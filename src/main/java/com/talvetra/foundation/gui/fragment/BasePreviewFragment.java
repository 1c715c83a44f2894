/*
 * Builds its own dialog with a full-screen black theme and no title bar, filled with the
 * subclass's createView.
 */
package com.talvetra.foundation.gui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Full-screen dialog over the camera that shows a result for review.
 */
public abstract class BasePreviewFragment extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // A new view comes from createView each time a dialog is created.
        dialog.setContentView(createView());
        return dialog;
    }
}
