package com.talvetra.camerax.gui.fragment

import android.graphics.Bitmap
import com.talvetra.camerax.media.pipeline.ProcessListener

/**
 * Puts icons reported by the pipeline into the fragment, replacing any earlier list, then
 * refreshes the view.
 */
class FilterIconsListener(private val outer: PhotoEditProcessTask) : ProcessListener {

    override fun onBitmapsReady(bitmaps: List<Bitmap>) {
        outer.fragment.icons = bitmaps
        outer.fragment.updateIconsView()
    }
}
