/*
 * A PopupWindow that joins its owner's LifecycleManager each time one of its show methods actually
 * displays it, and leaves it on dismiss. The owner is the provider given to setProvider, or else
 * the stored context when that implements LifecycleProvider. Every show override checks canShow
 * first, so a window that is already showing, or tied to a finishing activity, is not shown,
 * reported to VdsAgent or registered again.
 */
package com.talvetra.foundation.frame.lifecycle.window;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider;

public class LifecyclePopupWindow extends PopupWindow {

    /**
     * Set only by the Context constructor; the other constructors leave it null, so their windows
     * register only through a provider.
     */
    private Context context;
    private LifecycleProvider provider;

    /**
     * Returns the context given to the constructor, or null for windows built without one.
     */
    public Context getContext() {
        return context;
    }

    public LifecyclePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public LifecyclePopupWindow(View contentView) {
        super(contentView);
    }

    public LifecyclePopupWindow(int width, int height) {
        super(width, height);
    }

    public LifecyclePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public LifecyclePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setProvider(LifecycleProvider provider) {
        this.provider = provider;
    }

    protected void register() {
        if (provider != null) {
            provider.getLifecycleManager().register(this);
        } else if (context != null && context instanceof LifecycleProvider){
            ((LifecycleProvider) context).getLifecycleManager().register(this);
        }
    }

    protected void unregister() {
        if (provider != null) {
            provider.getLifecycleManager().unregister(this);
        } else if (context != null && context instanceof LifecycleProvider){
            ((LifecycleProvider) context).getLifecycleManager().unregister(this);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!canShow()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        VdsAgent.showAtLocation(this, parent, gravity, x, y);
        register();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (!canShow()) {
            return;
        }
        super.showAsDropDown(anchor);
        VdsAgent.showAsDropDown(this, anchor);
        register();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (!canShow()) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff);
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff);
        register();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (!canShow()) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff, gravity);
        register();
    }

    @Override
    public void dismiss() {
        // unregister runs after super.dismiss() whatever state the window was in; since
        // LifecycleManager only dismisses showing windows, its onDestroy triggers this path once
        // per window.
        super.dismiss();
        unregister();
    }

    protected boolean canShow() {
        if (isShowing()) {
            return false;
        }

        // With a null context this instanceof test is false, so such windows are blocked only when
        // already showing.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return false;
        }

        return true;
    }
}
