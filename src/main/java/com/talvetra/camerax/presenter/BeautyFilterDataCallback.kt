/*
 * Delivers filter resources to the presenter's view, calling onGetFilterSuccess for both cached
 * and network data, then onGetFilterNet only for network data, and onGetFilterFail on error.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.foundation.api.base.CacheAbleRequestCallBack

class BeautyFilterDataCallback(private val presenter: BeautyPresenter) : CacheAbleRequestCallBack<ResourceGetBean>() {

    override fun onCached(any: ResourceGetBean?): Boolean {
        presenter.view?.run {
            onGetFilterSuccess(any!!)
        }

        return true
    }

    override fun onSuccess(bean: ResourceGetBean?) {

        super.onSuccess(bean)

        presenter.view?.run {
            onGetFilterSuccess(bean!!)
            onGetFilterNet(bean)
        }

    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        super.onError(errorCode, errorMessage)

        // The view hears of the failure only after the base error handling has run.
        presenter.view?.onGetFilterFail()
    }
}
