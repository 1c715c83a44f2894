/*
 * A group filter that passes frames straight through until the first mask bitmap arrives. From
 * then on it blends the plain frame with a masked copy. The frame goes both to slot 0 of a
 * NormalBlendFilter and through the filter held in mosaicFilter and then the graffiti filter into
 * slot 1. The rewiring and every bitmap change happen under lockObject.
 */
package com.talvetra.camerax.media.effect

import android.graphics.Bitmap
import project.android.imageprocessing.b.d.n
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.filter.blend.NormalBlendFilter
import project.android.imageprocessing.filter.colour.NormalFilter

class MosaicBlendFilter : GroupFilter() {

    private var graffitiFilter: GraffitiMosaicBlendFilter? = null
    private var mosaicFilter: n? = null
    internal var blendFilter: NormalBlendFilter? = null

    /**
     * At first this filter is both the initial and terminal filter of the group. After rewiring it
     * stays only the initial one.
     */
    private val filter: NormalFilter? = NormalFilter()
    private var hasBitmap: Boolean = false


    init {
        filter!!.addTarget(this)
        registerInitialFilter(filter)
        registerTerminalFilter(filter)
    }

    fun setMaskBitmap(maskBitmap: Bitmap) {
        synchronized(lockObject) {
            // the first mask switches the pass-through chain to the blending chain
            if (!hasBitmap) {
                filter!!.removeTarget(this)
                removeTerminalFilter(filter)
                this@MosaicBlendFilter.registerFilter(filter)
                blendFilter = NormalBlendFilter()
                blendFilter!!.addTarget(this)
                val mosaicFilter = n(0.02f, 1f)
                this@MosaicBlendFilter.mosaicFilter = mosaicFilter
                graffitiFilter = GraffitiMosaicBlendFilter()
                filter.addTarget(blendFilter)
                filter.addTarget(mosaicFilter)
                mosaicFilter.addTarget(graffitiFilter)
                graffitiFilter!!.addTarget(blendFilter)
                // The unprocessed frame goes to slot 0 and the masked output to slot 1.
                blendFilter!!.registerFilterLocation(filter, 0)
                blendFilter!!.registerFilterLocation(graffitiFilter, 1)
                blendFilter!!.addTarget(this)
                registerTerminalFilter(blendFilter)
                hasBitmap = true
            }
            // Every call, the first included, hands the bitmap over, and the graffiti filter
            // uploads it on its next frame.
            graffitiFilter!!.setBlendBitmap(maskBitmap)
        }
    }

    override fun destroy() {
        // The child filters are destroyed after the group. The null-safe calls cover the case
        // where no mask was ever set, so those filters were never created.
        super.destroy()
        if (blendFilter != null) {
            blendFilter!!.destroy()
        }
        mosaicFilter?.destroy()
        graffitiFilter?.destroy()
        filter?.destroy()
    }

}
