/*
 * Passes a fetched beauty-effect icon resource to the presenter's view; a null result or a missing
 * view leaves the view untouched, and cancel and error only run the base behaviour.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.foundation.api.base.ResponseCallback

class BeautyEffectIconCallback(private val presenter: BeautyPresenter) : ResponseCallback<ResourceGetBean>() {

    override fun onCancel() {
        super.onCancel()
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
    }

    override fun onSuccess(t: ResourceGetBean?) {
        super.onSuccess(t)
        t?.let {
            presenter.view?.onGetEffectIconSuccess(it)
        }
    }
}
