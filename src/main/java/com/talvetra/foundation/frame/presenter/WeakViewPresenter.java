/*
 * Keeps its view only weakly, so a presenter that outlives the view does not hold it; getView
 * returns null once the view is detached or collected, which isViewAttached checks.
 */
package com.talvetra.foundation.frame.presenter;

import java.lang.ref.WeakReference;

public class WeakViewPresenter<V extends MvpView> {

    WeakReference<V> view;

    public void attachView(V view) {
        this.view = new WeakReference<>(view);
    }

    public void detachView() {
        if (view != null) {
            view.clear();
            view = null;
        }
    }

    protected V getView() {
        return view == null ? null : view.get();
    }

    protected boolean isViewAttached() {
        return view != null && view.get() != null;
    }
}
