/*
 * Receives beauty-resource results from the presenter and forwards each one to the home fragment
 * that shows it. Filter and effect-icon results go to the record fragment, effect results to the
 * effect fragment, and face, makeup and style results to the beauty fragment. Each call looks its
 * fragment up through HomeActivity using the host callback's activity. When that lookup returns
 * null, the result is dropped. Every failure callback is empty, so a failed request leaves the
 * fragments' data as it was.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.presenter.IBeautyView

class HomeBeautyViewListener(private val host: HomePermissionCallback) : IBeautyView {

    override fun onGetFilterSuccess(resourceGetBean: ResourceGetBean) {
        // The lookup happens at delivery time, so a result that arrives before the fragment exists
        // is lost rather than queued.
        val fragment = HomeActivity.getRecordFragment(host.activity)
        fragment?.run {
            setFilterData(resourceGetBean)
        }

    }

    /**
     * Effect and network effect results go to the effect fragment.
     */
    override fun onGetEffectSuccess(resourceGetBean: ResourceGetBean) {
        val effectFragment = HomeActivity.getEffectFragment(host.activity)

        effectFragment?.run {
            setEffectData(resourceGetBean)
        }

    }

    /** The effect icon is shown on the record screen's effect button. */
    override fun onGetEffectIconSuccess(resourceGetBean: ResourceGetBean) {
        val fragment = HomeActivity.getRecordFragment(host.activity)
        fragment?.run {
            updateEffectIcon(resourceGetBean)
        }

    }

    /**
     * The nullable bean is passed through unchecked, so the fragment's setter must accept null.
     */
    override fun onGetMakeupNet(bean: ResourceGetBean?) {
        val beautyFragment = HomeActivity.getBeautyFragment(host.activity)
        beautyFragment?.run {
            setNetMakeupData(bean)
        }

    }


    override fun onGetBeautyFaceNet(bean: ResourceGetBean?) {
        val fragment = HomeActivity.getBeautyFragment(host.activity)
        fragment?.run {
            setNetBeautyFace(bean)
        }

    }

    override fun onGetStyleNet(bean: ResourceGetBean?) {
        val fragment = HomeActivity.getBeautyFragment(host.activity)
        fragment?.run {
            setNetStyleData(bean)
        }

    }

    override fun onGetFilterNet(bean: ResourceGetBean?) {
        val recordFragment = HomeActivity.getRecordFragment(host.activity)
        recordFragment?.run {
            setNetFilterData(bean)
        }

    }

    override fun onGetstyleSuccess(resourceGetBean: ResourceGetBean) {
        val beautyFragment = HomeActivity.getBeautyFragment(host.activity)
        beautyFragment?.run {
            setStyleData(resourceGetBean)
        }

    }

    override fun onGetBeautyFaceSuccess(resourceGetBean: ResourceGetBean) {
        val beautyFragment = HomeActivity.getBeautyFragment(host.activity)
        beautyFragment?.run {
            setBeautyFaceData(resourceGetBean)
        }

    }

    override fun onGetMakeupSuccess(resourceGetBean: ResourceGetBean) {
        val beautyFragment = HomeActivity.getBeautyFragment(host.activity)
        beautyFragment?.run {
            setBeatyMakeupData(resourceGetBean)
        }

    }

    /**
     * Unlike the other network callbacks, this one takes a non-null bean.
     */
    override fun onGetEffectNet(resourceGetBean: ResourceGetBean) {
        val fragment = HomeActivity.getEffectFragment(host.activity)
        fragment?.run {
            setNetEffectData(resourceGetBean)
        }

    }

    /**
     * No retry or fallback happens on failure here.
     */
    override fun onGetBeautyFaceFail() {

    }

    override fun onGetEffectFail() {

    }

    override fun onGetFilterFail() {

    }

    override fun onGetMakeupFail() {

    }

    override fun onGetStyleFail() {

    }

}
