/*
 * Builds a fixed filter graph that smooths skin in a chain of stages. The original frame goes
 * through normalFilter into two box blurs. highContrastFilter combines the original with the
 * second blur, and its result is blurred twice more. skinExtendFilter1 reads the original and both
 * blurred results, and skinExtendFilter2 reads stage one plus the same two blurs before output
 * returns to this group. The blur and contrast stages run at a reduced size that is recomputed on
 * each incoming frame.
 */
package com.talvetra.camerax.media.filter.skin

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.beautiful.skin.base.BaseSkinComposeFilter
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.processing.BoxBlurFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import kotlin.math.min

class SkinExtendGroupFilter : BaseSkinComposeFilter() {

    private val normalFilter = NormalFilter()// 原图传递

    private val box1Filter = BoxBlurFilter()
    private val box2Filter = BoxBlurFilter()
    private val highContrastFilter = HighContrastFilter()
    private val box3Filter = BoxBlurFilter()
    private val box4Filter = BoxBlurFilter()
    private val skinExtendFilter1 = SkinExtendFilter(SkinExtendFilter.STEP_FIRST)
    private val skinExtendFilter2 = SkinExtendFilter(SkinExtendFilter.STEP_SECOND)

    init {
        normalFilter.addTarget(box1Filter)
        box1Filter.addTarget(box2Filter)
        normalFilter.addTarget(highContrastFilter)
        box2Filter.addTarget(highContrastFilter)
        highContrastFilter.addTarget(box3Filter)
        box3Filter.addTarget(box4Filter)
        normalFilter.addTarget(skinExtendFilter1)
        box2Filter.addTarget(skinExtendFilter1)
        box4Filter.addTarget(skinExtendFilter1)
        skinExtendFilter1.addTarget(skinExtendFilter2)
        box2Filter.addTarget(skinExtendFilter2)
        box4Filter.addTarget(skinExtendFilter2)
        skinExtendFilter2.addTarget(this)

        // Each filter's locations are registered in the same order as its addTarget edges above;
        // for example, highContrastFilter gets normalFilter first and box2Filter second.
        highContrastFilter.registerFilterLocation(normalFilter)
        highContrastFilter.registerFilterLocation(box2Filter)
        skinExtendFilter1.registerFilterLocation(normalFilter)
        skinExtendFilter1.registerFilterLocation(box2Filter)
        skinExtendFilter1.registerFilterLocation(box4Filter)
        skinExtendFilter2.registerFilterLocation(skinExtendFilter1)
        skinExtendFilter2.registerFilterLocation(box2Filter)
        skinExtendFilter2.registerFilterLocation(box4Filter)

        registerInitialFilter(normalFilter)
        registerFilter(box1Filter)
        registerFilter(box2Filter)
        registerFilter(box3Filter)
        registerFilter(box4Filter)
        registerFilter(highContrastFilter)
        registerFilter(skinExtendFilter1)
        registerTerminalFilter(skinExtendFilter2)

    }

    /**
     * Both extend stages hold the same collection reference, including null.
     */
    override fun setFaceParameter(multiFace: MutableCollection<FaceParameter>?) {
        skinExtendFilter1.listFaces = multiFace
        skinExtendFilter2.listFaces = multiFace
    }

    /**
     * Frames coming from the terminal stage skip resizing. For any other source, which must be
     * non-null here, the low-resolution stages get a third of the source size, capped at 360x480;
     * for example, 1080x1920 gives 360x480, while 600x900 gives 200x300. The two extend stages
     * stay at full source size.
     */
    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        terminalFilters.let { filters ->
            when {
                (filters.contains(source)) -> Unit
                else -> {
                    val width = min(source!!.width / 3, 360)
                    val height = min(source.height / 3, 480)
                    box1Filter.setRenderSize(width, height)
                    box2Filter.setRenderSize(width, height)
                    box3Filter.setRenderSize(width, height)
                    box4Filter.setRenderSize(width, height)
                    highContrastFilter.setRenderSize(width, height)
                    skinExtendFilter1.setRenderSize(source.width, source.height)
                    skinExtendFilter2.setRenderSize(source.width, source.height)
                }
            }
        }
        // This runs for every source, after any resize, so new sizes are set before the base class
        // handles the texture.
        super.newTextureReady(texture, source, newData)
    }

    /**
     * 设置美肌参数
     */
    override fun setSmoothingPath(path: String?) {
        // Only the second extend stage receives the path as its mask path.
        skinExtendFilter2.maskPath = path
    }

    /**
     * This does nothing, so capture state reaches no stage in this graph.
     */
    override fun setIsCapturing(isCapturing: Boolean) {

    }

    /**
     * This does nothing, so no stage here receives MMCVInfo.
     */
    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {

    }
}
