/*
 * Relays beauty-effect resource results to the presenter's view: cached data goes only to
 * onGetEffectSuccess, while network data goes to onGetEffectSuccess and then onGetEffectNet.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.foundation.api.base.CacheAbleRequestCallBack

class BeautyEffectDataCallback(private val presenter: BeautyPresenter) : CacheAbleRequestCallBack<ResourceGetBean>() {

    override fun onCached(any: ResourceGetBean?): Boolean {

        presenter.view?.onGetEffectSuccess(any!!)

        return true
    }

    override fun onSuccess(bean: ResourceGetBean?) {
        super.onSuccess(bean)

        // Both calls are skipped when the presenter has no view.
        presenter.view?.onGetEffectSuccess(bean!!)
        presenter.view?.onGetEffectNet(bean!!)

    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
    }
}
