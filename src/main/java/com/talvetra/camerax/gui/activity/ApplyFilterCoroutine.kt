package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.assets.ItemEvent
import kotlinx.coroutines.experimental.CoroutineScope

// Body of the coroutine launched for an item: hands the item to the home presenter.
internal class ApplyFilterCoroutine(private val subscriber: CopyAssetEventSubscriber, private val item: ItemEvent) {

    private var scope: CoroutineScope? = null

    /**
     * Stores the scope, then runs the body at once on the caller's thread.
     */
    fun runWith(scope: CoroutineScope) {
        this.scope = scope
        doResume()
    }

    fun doResume() {
        // Skipped entirely when the activity has no home presenter.
        HomeActivity.getHomePresenter(subscriber.activity)?.parseLocalBeautyFile(item)
    }
}
