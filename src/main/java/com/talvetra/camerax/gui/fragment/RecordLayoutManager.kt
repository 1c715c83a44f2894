/*
 * Blocks horizontal scrolling while the given RecordFragment is recording. It reads isRecording
 * each time RecyclerView asks, so changes take effect at once, without rebuilding the manager.
 */
package com.talvetra.camerax.gui.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class RecordLayoutManager(private val fragment: RecordFragment, context: Context?, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
    
    /**
     * Horizontal scrolling stays off while recording, otherwise
     * orientation decides.
     */
    override fun canScrollHorizontally() = !fragment.isRecording.get() && super.canScrollHorizontally()
}
