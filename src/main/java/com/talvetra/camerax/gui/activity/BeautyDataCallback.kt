/*
 * Receives beauty resource results from the presenter and passes style, beauty-face and makeup
 * data on to the activity's beauty fragment. Every forwarding call is guarded with ?. on
 * photoBeautyFragment, so a result that arrives while the fragment is null is dropped, not kept
 * for later. Local results go to the set…Data methods. Network results go to the setNet… methods,
 * which take a nullable bean.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.presenter.IBeautyView

class BeautyDataCallback(private val activity: PhotoReeditActivity) : IBeautyView {
    override fun onGetstyleSuccess(resourceGetBean: ResourceGetBean) {
        activity.photoBeautyFragment?.setStyleData(resourceGetBean)
    }

    override fun onGetEffectSuccess(resourceGetBean: ResourceGetBean) {

    }

    override fun onGetEffectIconSuccess(resourceGetBean: ResourceGetBean) {
    }

    override fun onGetBeautyFaceSuccess(resourceGetBean: ResourceGetBean) {
        activity.photoBeautyFragment?.setBeautyFaceData(resourceGetBean)
    }

    override fun onGetMakeupSuccess(resourceGetBean: ResourceGetBean) {
        activity.photoBeautyFragment?.setBeautyMakeupData(resourceGetBean)
    }

    override fun onGetFilterSuccess(resourceGetBean: ResourceGetBean) {
    }

    override fun onGetFilterFail() {
    }

    override fun onGetBeautyFaceFail() {
    }

    override fun onGetFilterNet(bean: ResourceGetBean?) {
    }

    override fun onGetMakeupFail() {
    }

    override fun onGetStyleFail() {
    }

    override fun onGetEffectFail() {
    }

    /**
     * The nullable bean is handed over as received, so setNetStyleData may receive null.
     */
    override fun onGetStyleNet(bean: ResourceGetBean?) {
        activity.photoBeautyFragment?.setNetStyleData(bean)
    }

    override fun onGetEffectNet(resourceGetBean: ResourceGetBean) {
    }

    override fun onGetBeautyFaceNet(bean: ResourceGetBean?) {
        activity.photoBeautyFragment?.setNetBeautyFace(bean)
    }

    override fun onGetMakeupNet(bean: ResourceGetBean?) {
        activity.photoBeautyFragment?.setNetMakeupData(bean)
    }
}
