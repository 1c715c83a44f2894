/*
 * Fills the filter adapter with the fragment's icons when any exist and chooses the index to
 * highlight.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.config.StateManager

class FilterListRefresher(private val fragment: PhotoEditFragment) : Runnable {

    override fun run() {
        if (fragment.icons != null) {
            if (fragment.icons!!.isNotEmpty()) {
                // With no intensity stored for the current index, the recorder's filter index is
                // used instead.
                if (!fragment.intensityMap.containsKey(fragment.currentLookupIndex)) {
                    fragment.currentLookupIndex = StateManager.Recorder.instance.index
                }
                fragment.filterAdapter?.initData(fragment.icons!!, fragment.currentLookupIndex)
            }
        }
    }
}
