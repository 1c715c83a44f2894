package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.foundation.frame.presenter.MvpView

/**
 * Receives the beauty resources BeautyPresenter loads: Success with the cached or fresh list to
 * show, Net with the fresh list to keep, Fail when the request failed.
 */
interface IBeautyView : MvpView {
    fun onGetBeautyFaceSuccess(resourceGetBean: ResourceGetBean)
    fun onGetBeautyFaceNet(bean: ResourceGetBean?)
    fun onGetBeautyFaceFail()
    fun onGetMakeupSuccess(resourceGetBean: ResourceGetBean)
    fun onGetMakeupNet(bean: ResourceGetBean?)
    fun onGetMakeupFail()
    fun onGetstyleSuccess(resourceGetBean: ResourceGetBean)
    fun onGetStyleNet(bean: ResourceGetBean?)
    fun onGetStyleFail()
    fun onGetFilterSuccess(resourceGetBean: ResourceGetBean)
    fun onGetFilterNet(bean: ResourceGetBean?)
    fun onGetFilterFail()
    fun onGetEffectSuccess(resourceGetBean: ResourceGetBean)
    fun onGetEffectNet(resourceGetBean: ResourceGetBean)
    fun onGetEffectFail()
    fun onGetEffectIconSuccess(resourceGetBean: ResourceGetBean)
}
