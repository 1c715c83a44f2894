/*
 * Handles debug events for a DebugPresenter: only the delete-cache key clears the cache and exits,
 * and every other key falls through the when and does nothing.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.assets.DebugEvent
import com.talvetra.camerax.event.handler.DebugSubscriber

class DebugPresenterSubscriber(private val presenter: DebugPresenter) : DebugSubscriber(){
    override fun onEventMainThread(event: DebugEvent?) {
        super.onEventMainThread(event)
        when(event!!.key){
            DebugEventConstants.KEY_DELETE_CACHE_FILE ->{
                DebugPresenter.exitAfterCacheClear(presenter)
            }
        }
    }
}
