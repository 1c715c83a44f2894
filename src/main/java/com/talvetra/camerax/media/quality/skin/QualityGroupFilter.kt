/*
 * Runs one skin-quality analyzer per detected face, attached to the end of a face-detect chain
 * that starts with a pass-through filter. On each incoming texture it first destroys analyzers
 * queued for disposal, then syncs the analyzers with the face list from FilterConfigHelper, and
 * only then forwards the frame. When an analyzer reports a score, the score goes to the outer
 * listener and that analyzer is detached and queued for destruction on the next frame.
 */
package com.talvetra.camerax.media.quality.skin

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.effect.FaceDetectFilterChain
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class QualityGroupFilter() : GroupFilter(), FaceDetectInterface ,SkinQualityListener{

    private var skinAnalyzePath: String? = null
    private var listener:SkinQualityListener? = null
    /**
     * Keyed by face ID; a null value marks a scored face, and keeping its key stops a second
     * analyzer being built for it.
     */
    var trackIDsMap: HashMap<Int, SkinQualityAnalyzerFilter?> = hashMapOf()
    var listFilters: MutableList<BasicFilter> = mutableListOf()
    /**
     * Filters already detached from the chain, destroyed at the start of the next frame or in
     * destroy().
     */
    var destoryFilters: MutableList<BasicFilter> = mutableListOf()
    val normalFilter by lazy { NormalFilter() }
    val singleLineGroupFilter: FaceDetectFilterChain


    /**
     * normalFilter stays first so frames pass through even with no faces; the chain is both
     * initial and terminal filter.
     */
    init {
        listFilters.add(normalFilter)
        singleLineGroupFilter = FaceDetectFilterChain(listFilters)
        registerInitialFilter(singleLineGroupFilter)
        singleLineGroupFilter.addTarget(this)
        registerTerminalFilter(singleLineGroupFilter)
    }

    override fun destroy() {
        super.destroy()
        for (f in destoryFilters) {
            f.destroy()
        }
        destoryFilters.clear()
        trackIDsMap.clear()
        listFilters.clear()
    }

    /**
     * Example: map {1:A, 2:null}, faces [2, 3 complete]: A is detached, 2 stays null, 3 gets a new
     * analyzer.
     */
    private fun syncFaceFilters() {
        val faceList = FilterConfigHelper.getInstance().faceParameters
        //先删除脏面部
        for ((key, value) in trackIDsMap) {
            value ?: continue
            val remove = faceList.any { it.faceID == key }
            if (!remove) {
                removeItem(key)
            }
        }
        //添加新脸
        for (f in faceList) {
            if (!trackIDsMap.containsKey(f.faceID)) {
                // Faces still in detection are skipped and retried on later frames.
                if (f.isFaceDetectComplete) {
                    val filter = SkinQualityAnalyzerFilter()
                    filter.setMaskPath(skinAnalyzePath)
                    filter.setSkinQualityListener(this)
                    filter.faceParameter = f
                    trackIDsMap[f.faceID] = filter
                    singleLineGroupFilter.addEndFilter(filter)
                }
            }
        }
        //同步数据
        for (f in faceList) {
            if (trackIDsMap.containsKey(f.faceID) && trackIDsMap[f.faceID] != null) {
                trackIDsMap[f.faceID]!!.faceParameter = f
            }
        }
    }

    fun setSkinQualityListener(listener:SkinQualityListener){
        this.listener = listener
    }

    fun setListener(listener: SkinQualityListener) = setSkinQualityListener(listener)

    fun setSkinAnalyzePath(path: String?) = setSkinQualityMaskPath(path)

    /**
     * Also pushes the path into existing analyzers; null entries are skipped.
     */
    fun setSkinQualityMaskPath(path:String?){
        this.skinAnalyzePath = path
        trackIDsMap.values.forEach {
            it?.setMaskPath(skinAnalyzePath)
        }
    }

    override fun skinQualityComplete(track_id: Int, user_id: String, value: Float) {
        listener?.skinQualityComplete(track_id,user_id,value)
        // Removes only a live analyzer, so a repeated report never reaches removeItem's non-null
        // assertion.
        if (trackIDsMap.containsKey(track_id) && trackIDsMap[track_id] != null){
            removeItem(track_id)
        }
    }

    /**
     * Caller must ensure a non-null entry; destruction waits for newTextureReady or destroy().
     */
    private fun removeItem(track_id:Int){
        val filter = trackIDsMap[track_id]!!
        singleLineGroupFilter.remove(filter)
        destoryFilters.add(filter)
        trackIDsMap[track_id] = null
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {

    }

    /**
     * Pending filters are destroyed and the chain resynced before forwarding, so this frame
     * reaches only current analyzers.
     */
    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        if (destoryFilters.size > 0) {
            for (f in destoryFilters) {
                f.destroy()
            }
            destoryFilters.clear()
        }
        syncFaceFilters()
        super.newTextureReady(texture, source, newData)
    }
}
