/*
 * Passes the results of a beauty-face resource request to the presenter's view, but only when a
 * view is attached. Cached data reaches the view through onGetBeautyFaceSuccess. A network result
 * goes through the same method and is then also passed to onGetBeautyFaceNet.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.foundation.api.base.CacheListener

class BeautyDataCallback(private val presenter: BeautyPresenter) : CacheListener<ResourceGetBean>() {

    override fun onSuccess(cloudData: ResourceGetBean?) {
        super.onSuccess(cloudData)
        if (presenter.getView() != null) {
            // The same success hook serves both cached and network data, so the view may get it
            // twice: first from the cache, then from the network.
            presenter.getView()!!.onGetBeautyFaceSuccess(cloudData!!)
            presenter.getView()!!.onGetBeautyFaceNet(cloudData)
        }
    }

    override fun onError(code: Int, message: String?) {
        super.onError(code, message)
        if (presenter.getView() != null) {
            presenter.getView()!!.onGetBeautyFaceFail()
        }
    }

    override fun useCachedData(cachedData: ResourceGetBean?): Boolean {
        if (presenter.getView() != null) {
            presenter.getView()!!.onGetBeautyFaceSuccess(cachedData!!)
        }
        // Returns true whether or not a view is attached.
        return true
    }
}
