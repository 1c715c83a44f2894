package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.WXRegisterCountBean
import com.talvetra.camerax.foundation.api.beans.WXRegisterStatusBean
import com.talvetra.foundation.frame.presenter.MvpView

/**
 * The login screen's side of LoginPresenter: the WeChat register status, the register and login
 * counters, the collected face data on disk, and the face-feature upload.
 */
interface ILogin : MvpView {
    fun onRegisterStatusLoaded(bean: WXRegisterStatusBean)
    fun onRegisterStatusError()
    fun onRegisterStatusCancel()
    fun onRegisterCountLoaded(bean: WXRegisterCountBean)
    fun onRegisterCountError()
    fun onLoginCountLoaded(bean: WXRegisterCountBean)
    fun onLoginCountError()
    fun onFaceUploadSuccess() {}
    fun onFaceUploadFailure() {}
    fun onFaceDataWritten() {}
}
