package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.api.request.BeautyResourceLoader
import com.talvetra.camerax.foundation.api.request.FilterResourceLoader
import com.talvetra.camerax.foundation.api.request.ResourceStore
import com.talvetra.camerax.foundation.api.request.ResourceTypeRequest
import com.talvetra.camerax.foundation.api.request.StickerResourceLoader
import com.talvetra.camerax.foundation.api.request.ThemeResourceLoader
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider
import com.talvetra.foundation.frame.presenter.WeakViewPresenter

/**
 * Loads the beauty panel's resources (beauty face, makeup, style, filter, effects and their icons)
 * from the cache and the server and hands them to the attached [IBeautyView].
 */
class BeautyPresenter : WeakViewPresenter<IBeautyView>() {

    private var provider: LifecycleProvider? = null

    fun setBeautyView(view: IBeautyView) {
        attachView(view)
    }

    public override fun attachView(view: IBeautyView?) {
        super.attachView(view)
    }

    public override fun detachView() {
        super.detachView()
    }

    public override fun getView(): IBeautyView? = super.getView()

    /**
     * The icon request is bound to the screen's lifecycle, so it is cancelled with the screen.
     */
    fun attach(provider: LifecycleProvider) {
        this.provider = provider
    }

    fun requestBeautyFace() {
        ThemeResourceLoader<ResourceGetBean>().load(BeautyDataCallback(this))
    }

    fun requestMakeup() {
        BeautyResourceLoader<ResourceGetBean>().load(BeautyMakeupCallback(this))
    }

    fun requestStyle() {
        ResourceStore<ResourceGetBean>().load(BeautyStyleDataCallback(this))
    }

    fun requestFilter() {
        FilterResourceLoader<ResourceGetBean>().load(BeautyFilterDataCallback(this))
    }

    fun requestEffect() {
        StickerResourceLoader<ResourceGetBean>().load(BeautyEffectDataCallback(this))
    }

    fun requestEffectIcon() {
        ResourceTypeRequest(MediaConstants.RESOURCE_TYPE_UIRESOURCES)
            .bindLifecycle(provider)
            .execute(BeautyEffectIconCallback(this))
    }
}
