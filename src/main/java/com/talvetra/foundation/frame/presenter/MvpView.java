/*
 * Marker type for views that a WeakViewPresenter can attach.
 */
package com.talvetra.foundation.frame.presenter;

public interface MvpView {
}
