package com.talvetra.foundation.gui.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Dialog screen part whose content view comes from createView().
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract View createView();
}
