/*
 * Runs one of two internal chains: a pass-through NormalFilter, or a FaceDetectSingleLineGroup
 * holding one HeadEnlargeFilter per detected face. Setting faceParameters rebuilds the chain when
 * the face count changes and then hands each parameter to its filter by position. Toggling capture
 * drops back to the pass-through chain. Filters that are swapped out are queued under
 * destoryListLock and freed on the render path. Each frame also uploads segmentation bytes from
 * the latest MMCVInfo into one luminance texture that every head-enlarge filter shares.
 */
package com.talvetra.camerax.media.filter.effect.hand

import android.opengl.GLES20
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.basic.ProcessCapturing
import com.dorviria.mcamera.mask.FaceDetectSingleLineGroup
import com.dorviria.mcamera.mask.NormalFilter
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class HeadEnlargeGroupFilter() : GroupFilter(), FaceDetectInterface, ProcessCapturing {
    override var isCapturing: Boolean
        get() = isCapture
        set(value) {
            isCapture = value
            // Runs when capture is switched on and also when it is switched off, so either way the
            // chain returns to normalFilter, unless size is already 0.
            changeFilter(0)
        }
    var isCapture: Boolean = false
    /**
     * Number of head-enlarge filters in the active chain; 0 means normalFilter is active.
     */
    var size: Int = 0
    var faceProcessFilter: FaceDetectSingleLineGroup? = null
    var alphaTexture: Int = 0
    var mmcvInfo: MMCVInfo? = null
    var faceParameters: Collection<FaceParameter>? = null
        set(value) {
            field = value
            // The field is assigned first because changeFilter reads faceParameters when it builds
            // filters. Example: going from 0 to 2 faces builds two filters; a second update with 2
            // faces skips the rebuild and only reapplies the parameters.
            if (faceParameters != null && !isCapture) {
                changeFilter(faceParameters?.size ?: 0)
                applyFaceParameters()
            }
        }
    val normalFilter: NormalFilter by lazy { NormalFilter() }
    var headEnlargeFilters: MutableList<HeadEnlargeFilter> = mutableListOf()
    // Filters taken out of the chain; destroyed on the next frame in newTextureReady
    var destoryList: MutableList<BasicFilter> = mutableListOf()
    var destoryListLock = Any()
    var currentFilter: BasicFilter? = null


    init {
        normalFilter.addTarget(this)
        registerInitialFilter(normalFilter)
        registerTerminalFilter(normalFilter)
        currentFilter = normalFilter
    }

    private fun changeFilter(count: Int) {
        // With an unchanged count the existing filters and their state are kept.
        if (size == count) return
        synchronized(destoryListLock) {
            // Cleared under the lock because loadTexture walks this list on the rendering thread.
            headEnlargeFilters.clear()
        }
        if (count == 0) {
            currentFilter?.let { oldFilter ->
                oldFilter.removeTarget(this)
                removeInitialFilter(oldFilter)
                removeTerminalFilter(oldFilter)
                synchronized(destoryListLock) {
                    destoryList.add(oldFilter)
                }
                currentFilter = null
            }
            normalFilter.addTarget(this)
            registerInitialFilter(normalFilter)
            registerTerminalFilter(normalFilter)
            currentFilter = normalFilter
        } else {
            currentFilter?.let { oldFilter ->
                oldFilter.removeTarget(this)
                removeInitialFilter(oldFilter)
                removeTerminalFilter(oldFilter)
                // normalFilter is reused across switches, so it is never queued for destruction
                // here.
                if (oldFilter !== normalFilter) {
                    synchronized(destoryListLock) {
                        destoryList.add(oldFilter)
                    }
                }
                currentFilter = null
            }
            // Builds one filter per face parameter, so the list length matches count as passed
            // from the faceParameters setter.
            faceParameters!!.forEach {
                synchronized(destoryListLock) {
                    headEnlargeFilters.add(HeadEnlargeFilter())
                }
            }
            // The group receives a copy of the list, so later clears of headEnlargeFilters do not
            // empty the group.
            faceProcessFilter = FaceDetectSingleLineGroup(ArrayList<BasicFilter>(headEnlargeFilters))
            faceProcessFilter!!.addTarget(this)
            registerInitialFilter(faceProcessFilter)
            registerTerminalFilter(faceProcessFilter)
            currentFilter = faceProcessFilter
        }
        size = count
    }

    private fun applyFaceParameters() {
        // Pairs filter i with element i in the collection's iteration order.
        headEnlargeFilters.forEachIndexed { index, filter ->
            filter.setFaceParameter(faceParameters!!.elementAt(index))
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // The alpha texture is refreshed before queued filters are destroyed and before the frame
        // is passed on.
        loadTexture(source!!.width, source!!.height)

        synchronized(destoryListLock) {
            if (destoryList.size > 0) {
                for (filter in destoryList) {
                    filter.destroy()
                }
                destoryList.clear()
            }
        }
        super.newTextureReady(texture, source, newData)
    }

    private fun loadTexture(width: Int, height: Int) {
        mmcvInfo?.segmentData?.let { segment ->
            if (alphaTexture == 0)
                // The first frame with segmentation data creates the texture; later frames refill
                // the same texture id.
                alphaTexture = TextureHelper.byteToLuminanceTexture(segment, width, height)
            else
                TextureHelper.byteToLuminanceTextureBytextureId(alphaTexture, segment, width, height)
            synchronized(destoryListLock) {
                headEnlargeFilters.forEach {
                    it.setAlphaTexture(alphaTexture)
                }
            }
        }

    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        this.mmcvInfo = mmcvInfo
        // Only the current face group receives the info; the stored copy supplies segmentation
        // data to loadTexture.
        faceProcessFilter?.setMMCVInfo(mmcvInfo)
    }

    override fun destroy() {
        super.destroy()
        synchronized(destoryListLock) {
            for (filter in destoryList) {
                filter.destroy()
            }
            destoryList.clear()
        }
        if (currentFilter !== normalFilter) normalFilter.destroy()
        if (alphaTexture != 0) {
            // The id is reset to 0 so that any later loadTexture call creates a new texture
            // instead of refilling a deleted one.
            GLES20.glDeleteTextures(1, intArrayOf(alphaTexture), 0)
            alphaTexture = 0
        }
    }
}
