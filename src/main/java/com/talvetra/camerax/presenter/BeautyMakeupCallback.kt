/*
 * Delivers makeup resources to the presenter's view, with network results also sent to
 * onGetMakeupNet and errors sent to onGetMakeupFail.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.foundation.api.base.CacheAbleRequestCallBack

/**
 * Describe :美妆资源数据回调
 */

class BeautyMakeupCallback(private val presenter: BeautyPresenter) : CacheAbleRequestCallBack<ResourceGetBean>() {

    override fun onCached(any: ResourceGetBean?): Boolean {
        // A null cached bean reaches no view method, yet the method still returns true.
        any?.let {
            presenter.view?.onGetMakeupSuccess(it)
        }
        return true
    }

    override fun onSuccess(bean: ResourceGetBean?) {
        super.onSuccess(bean)

        bean?.let {
            presenter.view?.onGetMakeupSuccess(it)
            presenter.view?.onGetMakeupNet(it)
        }
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        presenter.view?.onGetMakeupFail()
    }
}
