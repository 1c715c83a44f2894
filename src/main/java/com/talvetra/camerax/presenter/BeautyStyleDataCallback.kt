/*
 * Delivers style resources to the presenter's view: cached data reaches only onGetstyleSuccess,
 * network data reaches onGetstyleSuccess and then onGetStyleNet, and errors reach onGetStyleFail
 * after the base handling.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.foundation.api.base.CacheAbleRequestCallBack

class BeautyStyleDataCallback(private val presenter: BeautyPresenter) : CacheAbleRequestCallBack<ResourceGetBean>() {

    override fun onCached(any: ResourceGetBean?): Boolean {

        // With a null view the run block is skipped, so nothing is delivered.
        presenter.view?.run {
            onGetstyleSuccess(any!!)
        }

        return true
    }

    override fun onCancel() {
        super.onCancel()

    }

    override fun onSuccess(bean: ResourceGetBean?) {

        super.onSuccess(bean)

        presenter.view?.run {
            onGetstyleSuccess(bean!!)
            onGetStyleNet(bean)
        }

    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        super.onError(errorCode, errorMessage)

        presenter.view?.onGetStyleFail()

    }


}
