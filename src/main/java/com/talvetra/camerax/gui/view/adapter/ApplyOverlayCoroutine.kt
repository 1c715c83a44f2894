/*
 * Applies a style value keyed by id through the adapter's helper, then passes the returned layer
 * to the listener's seek bar on the UI dispatcher.
 */
package com.talvetra.camerax.gui.view.adapter

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

fun CoroutineScope.applyOverlayCoroutine(
    adapter: BeautyDetailAdapter,
    id: String,
    name: String?,
    position: Int,
    value: Float
) {
    val makeupLayer = adapter.mFilterConfigHelper!!.applyStyleValue(
        id,
        name,
        adapter.mList[position].valueIndex,
        value
    )

    // The listener is optional; with none set, the computed layer is dropped.
    launch(UI) {
        adapter.mListener?.showSeekBar(makeupLayer)
    }
}
