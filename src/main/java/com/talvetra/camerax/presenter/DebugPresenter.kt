/*
 * Ties a debug event subscriber to the view lifecycle, registering it after the base attach and
 * unregistering it after the base detach. The companion lets that subscriber reach the private
 * cache-clearing exit routine.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.event.handler.DebugSubscriber
import com.talvetra.foundation.frame.presenter.MvpView as IMvpView
import com.talvetra.foundation.frame.presenter.WeakViewPresenter as BasePresenter
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils

class DebugPresenter : BasePresenter<IMvpView>(){
    var debugSubscriber : DebugSubscriber = DebugPresenterSubscriber(this)

    override fun attachView(view: IMvpView?) {
        super.attachView(view)
        debugSubscriber.register()
    }

    private fun deleteCacheFile(){
        // The cache directory is deleted before the process exits with status 0, and no code after
        // this call runs.
        FileUtils.deleteFile(FileUtils.getCacheDir(AppContextHolder.getContext()))
        System.exit(0)
    }

    override fun detachView() {
        super.detachView()
        debugSubscriber.unregister()
    }

    companion object {
        fun exitAfterCacheClear(presenter: DebugPresenter) = presenter.deleteCacheFile()
    }
}
