package com.talvetra.camerax.media.filter.preview

import android.content.Context
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.dorviria.mcamera.mask.FaceLightingFilter
import com.dorviria.mcamera.mask.NormalFilter
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.beauty.SkinChooseFilter
import com.talvetra.camerax.media.effect.FaceDetectFilterChain
import com.talvetra.camerax.media.effect.FilterUtil
import com.talvetra.camerax.media.effect2.EffectFilter
import com.talvetra.camerax.media.effect2.SpecialEffectFilter
import com.talvetra.camerax.media.filter.BlurGroup
import com.talvetra.camerax.media.filter.CXFilter
import com.talvetra.camerax.media.filter.finder.CXFaceDetectFilter
import com.talvetra.camerax.media.finder.CXFaceFinderFilter
import com.talvetra.camerax.media.finder.CXWaterMarkFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.SingleLineGroupFilter
import project.android.imageprocessing.filter.processing.CropFilter
import project.android.imageprocessing.g
import project.android.imageprocessing.output.BitmapOutput

/**
 * 组装预览/拍照的滤镜链：裁剪、美颜（按磨皮类型）、颜色滤镜（按序号从 FilterManager 取）、特效、
 * 人脸框、人脸检测动画、水印、形状遮罩。链中的各段可单独替换。
 */
class FilterChooser @JvmOverloads constructor(private val context: Context, skinType: Int = SkinChooseFilter.TYPE_NORMAL_SMOOTH) {

    private var crop: CropFilter = FilterUtil.getCropFilterByAspectRatio(StateManager.Recorder.instance.aspectRatio)!!
    val cropFilter: CropFilter
        @JvmName("cropFilter") get() = crop
    val cxFilter = CXFilter(skinType)
    /** 当前颜色滤镜 */
    var currFilter: BasicFilter? = NormalFilter()
        private set
    val effectFilter: EffectFilter = EffectFilter()
    val specialEffectFilter: SpecialEffectFilter? = SpecialEffectFilter()
    /** 送往录制的最后一段 */
    val processFilter: EffectFilter get() = effectFilter
    val faceLightingFilter = FaceLightingFilter()
    val finderFilter = CXFaceFinderFilter()
    private var finderSlot: BasicFilter = finderFilter
    val faceDetectFilter = CXFaceDetectFilter()
    private var detectSlot: BasicFilter = faceDetectFilter
    var waterMarkFilter: BasicFilter = CXWaterMarkFilter()
        private set
    var shapeMaskFilter: BasicFilter = FilterUtil.getShapeFilterByScaleType(StateManager.Recorder.instance.scaleType)
        private set
    val blurFilter = BlurGroup(BLUR_WIDTH, BLUR_HEIGHT)
    val blurOutput = project.android.imageprocessing.f.a_2()
    val previewFilter: BitmapOutput? = null

    val previewGroup = FaceDetectFilterChain(listOf(crop, cxFilter, currFilter!!, effectFilter, specialEffectFilter!!,
            faceLightingFilter, finderFilter, faceDetectFilter, waterMarkFilter, shapeMaskFilter))
    val photoGroup: FaceDetectFilterChain
        @JvmName("photoGroup") get() = previewGroup

    var recorder: g? = null
        private set
    private var isRecorderPause = false
    private var locked = false
    private val subscriber = FilterChooserSubscriber(this)

    init {
        subscriber.register()
    }

    fun getPhotoGroup() = previewGroup

    fun getCropFilter() = crop

    /** 锁定后不再切换颜色滤镜之外的段（重编辑时用） */
    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    /** 拍照时美颜和特效按拍照精度处理 */
    fun setCaptureMode(capture: Boolean) {
        cxFilter.setIsCapturing(capture)
        effectFilter.isCapturing = capture
    }

    /** 录制目标接在链尾；不是滤镜目标的对象（如处理流水线）不接 */
    fun setRecorder(recorder: Any?) {
        this.recorder?.let { previewGroup.removeTarget(it) }
        this.recorder = recorder as? g
        this.recorder?.let { if (!isRecorderPause) previewGroup.addTarget(it) }
    }

    fun setRecorderPause(pause: Boolean) {
        isRecorderPause = pause
        recorder?.let { if (pause) previewGroup.removeTarget(it) else previewGroup.addTarget(it) }
    }

    /** 切到第 index 个颜色滤镜；save 为真时记为当前选中的滤镜 */
    @JvmOverloads
    fun switchFilter(index: Int, save: Boolean = true) {
        val newFilter = FilterManager.instance.getFilterGroupByIndex(index, context)
        replace(currFilter, newFilter)
        currFilter = newFilter
        if (save) StateManager.Recorder.instance.index = index
    }

    fun setCropFilter(filter: CropFilter) {
        replace(crop, filter)
        crop = filter
    }

    fun replaceCropFilter(filter: CropFilter) = setCropFilter(filter)

    fun replaceShapeMaskFilter(filter: BasicFilter) {
        replace(shapeMaskFilter, filter)
        shapeMaskFilter = filter
    }

    fun replaceWaterMarkFilter(filter: BasicFilter) {
        replace(waterMarkFilter, filter)
        waterMarkFilter = filter
    }

    fun replacePhotoFinderFilter(filter: BasicFilter) {
        replace(finderSlot, filter)
        finderSlot = filter
    }

    fun replacePhotoDetectFilter(filter: BasicFilter) {
        replace(detectSlot, filter)
        detectSlot = filter
    }

    private fun replace(old: BasicFilter?, new: BasicFilter) {
        if (old != null && old !== new) previewGroup.resetFilter(old, new)
    }

    fun setMMCVInfo(info: MMCVInfo?) {
        (previewGroup as FaceDetectInterface).setMMCVInfo(info)
    }

    /** 释放各段的 GL 资源，链路保留 */
    fun releaseGroups() {
        previewGroup.releaseFrameBuffer()
        blurFilter.releaseFrameBuffer()
    }

    fun releaseAll() {
        releaseGroups()
        previewGroup.destroy()
        blurFilter.destroy()
        blurOutput.destroy()
    }

    fun reset() {
        subscriber.unregister()
        recorder?.let { previewGroup.removeTarget(it) }
        recorder = null
        (currFilter as? SingleLineGroupFilter)?.destroy()
    }

    companion object {
        private const val BLUR_WIDTH = 270
        private const val BLUR_HEIGHT = 480
    }
}
