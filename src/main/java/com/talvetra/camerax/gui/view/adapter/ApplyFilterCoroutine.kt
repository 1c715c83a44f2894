/*
 * Computes a style layer for the item at position, then hands that layer to the listener's seek
 * bar on the UI dispatcher.
 */
package com.talvetra.camerax.gui.view.adapter

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

fun CoroutineScope.applyFilterCoroutine(adapter: BeautyDetailAdapter, url: String, name: String?, position: Int, value: Float) {
    // Throws if mFilterConfigHelper is null or if position is outside mList.
    val makeupLayer = adapter.mFilterConfigHelper!!.applyStyleValue(url, name, adapter.mList[position].valueIndex, value)

    launch(UI) {
        adapter.mListener?.showSeekBar(makeupLayer)
    }
}
