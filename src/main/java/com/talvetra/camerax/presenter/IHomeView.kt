/*
 * View contract that receives the model path list resolved by the home presenter.
 */
package com.talvetra.camerax.presenter

import com.talvetra.foundation.frame.presenter.MvpView as IMvpView

interface IHomeView : IMvpView {

    fun updateRecordPath(paths : ArrayList<String>)
}
