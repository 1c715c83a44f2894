package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.presenter.IBeautyView

/**
 * Passes each BeautyPresenter result to the fragment that shows it. When that fragment is null,
 * the result is dropped.
 */
class HomeBeautyViewListener(private val host: HomePermissionCallback) : IBeautyView {

    override fun onGetFilterSuccess(resourceGetBean: ResourceGetBean) {
        val fragment = host.HomeActivity.getRecordFragment(activity)
        fragment?.run {
            setFilterData(resourceGetBean)
        }

    }

    /**
     * Effect and effect icon results go to the effect fragment, but network effect results go to
     * the record fragment.
     */
    override fun onGetEffectSuccess(resourceGetBean: ResourceGetBean) {
        val effectFragment = host.HomeActivity.getEffectFragment(activity)

        effectFragment?.run {
            setEffectData(resourceGetBean)
        }

    }

    override fun onGetEffectIconSuccess(resourceGetBean: ResourceGetBean) {
        val effectFragment = host.HomeActivity.getEffectFragment(activity)
        effectFragment?.run {
            setEffectIconData(resourceGetBean)
        }

    }

    /**
     * Network results may be null and are passed on unchanged.
     */
    override fun onGetMakeupNet(bean: ResourceGetBean?) {
        val beautyFragment = host.activity.getBeautyFragment()
        beautyFragment?.run {
            setNetMakeupData(bean)
        }

    }


    override fun onGetBeautyFaceNet(bean: ResourceGetBean?) {
        val fragment = host.activity.getBeautyFragment()
        fragment?.run {
            setNetBeautyFace(bean)
        }

    }

    override fun onGetStyleNet(bean: ResourceGetBean?) {
        val fragment = host.activity.getBeautyFragment()
        fragment?.run {
            setNetStyleData(bean)
        }

    }

    override fun onGetFilterNet(bean: ResourceGetBean?) {
        val recordFragment = host.HomeActivity.getRecordFragment(activity)
        recordFragment?.run {
            setNetFilterData(bean)
        }

    }

    override fun onGetstyleSuccess(resourceGetBean: ResourceGetBean) {
        val beautyFragment = host.activity.getBeautyFragment()
        beautyFragment?.run {
            setStyleData(resourceGetBean)
        }

    }

    override fun onGetBeautyFaceSuccess(resourceGetBean: ResourceGetBean) {
        val beautyFragment = host.activity.getBeautyFragment()
        beautyFragment?.run {
            setBeautyFaceData(resourceGetBean)
        }

    }

    override fun onGetMakeupSuccess(resourceGetBean: ResourceGetBean) {
        val beautyFragment = host.activity.getBeautyFragment()
        beautyFragment?.run {
            setBeautyMakeupData(resourceGetBean)
        }

    }

    override fun onGetEffectNet(resourceGetBean: ResourceGetBean) {
        val fragment = host.HomeActivity.getRecordFragment(activity)
        fragment?.run {
            setNetEffectData(resourceGetBean)
        }

    }

    /**
     * Failures are ignored, so the fragments keep whatever data they already hold.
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
