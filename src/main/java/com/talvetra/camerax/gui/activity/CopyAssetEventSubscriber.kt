/*
 * Routes asset-copy events by their numeric code. Most recognised codes start a coroutine that
 * applies or clears a filter, or has the home presenter parse a finder, make or model file from
 * the event. Codes without a branch are ignored.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.eventcenter.events.CopyAssetsToAppEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.CopyAssetToAppSubscriber
import kotlinx.coroutines.experimental.launch

class CopyAssetEventSubscriber(
        internal val activity: HomeActivity
) : CopyAssetToAppSubscriber() {

    override fun onEventMainThread(event: CopyAssetsToAppEvent?) {
        // Code 18 is handled right away; the others run in a coroutine
        when (event!!.code) {

            18 -> activity.callLaunchCoroutineTask()
            12 -> launch {
                ApplyFilterCoroutine(this@CopyAssetEventSubscriber, event).runWith(this)
            }
            5 -> launch {
                activity.getHomePresenter()?.parseFinderFile(event)
            }
            6 -> launch {
                activity.getHomePresenter()?.parseMakeFile(event)
            }
            7 -> launch {
                activity.getHomePresenter()?.parseModelFile(event)
            }

            17 ->
                launch {
                    ClearFilterCoroutine(this@CopyAssetEventSubscriber, event).runWith(this)
                }

        }
    }

}
