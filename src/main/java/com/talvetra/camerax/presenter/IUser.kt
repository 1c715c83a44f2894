/*
 * Marker view interface that adds no members to IMvpView.
 */
package com.talvetra.camerax.presenter

import com.talvetra.foundation.frame.presenter.MvpView as IMvpView

interface IUser : IMvpView {

}
