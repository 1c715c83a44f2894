/*
 * Receives rendered filter preview icons from the image pipeline, stores them on the task's
 * fragment and refreshes its icon view.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Bitmap
import com.talvetra.camerax.media.process.IImageProcessPipelineListener
import java.util.ArrayList

class FilterIconsListener(private val outer: PhotoEditProcessTask) : IImageProcessPipelineListener {

    override fun updateIcon(icons: ArrayList<Bitmap>) {
        outer.fragment.icons = icons
        outer.fragment.updateIconsView()
    }
}
