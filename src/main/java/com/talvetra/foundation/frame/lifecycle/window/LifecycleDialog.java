/*
 * A Dialog that enters its owner's LifecycleManager when shown and leaves it when dismissed, so
 * the owner's onDestroy can close it. The owner is the provider set through setProvider, or else
 * the dialog's context if that implements LifecycleProvider; with neither, nothing is registered.
 */
package com.talvetra.foundation.frame.lifecycle.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider;

public abstract class LifecycleDialog extends Dialog {

    LifecycleProvider provider;

    public LifecycleDialog(Context context) {
        super(context);
    }

    public LifecycleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LifecycleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);
        // Registering only after the real show means a dialog whose show threw is never tracked.
        register();
    }

    @Override
    public void dismiss() {
        if (canDismiss()) {
            super.dismiss();
        }
        // Unregisters even when canDismiss refused, so a dialog left up on a finishing activity
        // still leaves the manager.
        unregister();
    }

    public void setProvider(LifecycleProvider provider) {
        this.provider = provider;
    }

    protected void register() {
        if (provider != null) {
            provider.getLifecycleManager().register(this);
        } else if (getContext() != null && getContext() instanceof LifecycleProvider){
            ((LifecycleProvider) getContext()).getLifecycleManager().register(this);
        }
    }

    protected void unregister() {
        if (provider != null) {
            provider.getLifecycleManager().unregister(this);
        } else if (getContext() != null && getContext() instanceof LifecycleProvider){
            ((LifecycleProvider) getContext()).getLifecycleManager().unregister(this);
        }
    }

    protected boolean canDismiss() {
        if (!isShowing()) {
            return false;
        }

        // Dismissing is skipped while the host activity is finishing, and also when the dialog is
        // not showing.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return false;
        }

        return true;
    }

}
