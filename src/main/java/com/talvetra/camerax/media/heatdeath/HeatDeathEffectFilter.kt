/*
 * Drives a staged camera effect by swapping the filter chain that feeds this filter, with asset
 * files read from a per-effect folder named in user preferences. Frames start through a
 * pass-through NormalFilter, and the first texture triggers initSources, which may switch to a
 * face-mask sticker stage. changeHeatDeathState, changeHeatState and changeNormalState each tear
 * down the chain the previous step installed and build the next one, so they only line up when
 * called in that order. currentFilter records the stage, and setMMCVInfo uses it to route face
 * data to the live filters.
 */
package com.talvetra.camerax.media.heatdeath

import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.filter.sticker.MaskModelLoader
import com.talvetra.camerax.media.filter.sticker.StickerAdjustFilter
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.FileUtils
import com.talvetra.foundation.util.MoliveKit
import com.dorviria.mcamera.mask.NormalFilter
import java.io.File
import project.android.imageprocessing.b.a_2
import project.android.imageprocessing.b.e_2
import project.android.imageprocessing.d.b_2

class HeatDeathEffectFilter : e_2(), FaceDetectInterface {

    /**
     * A separate StickerAdjustFilter instance from stickerAdjustFilter: this one heads the last
     * chain with the mask picked in changeNormalState.
     */
    private val heatDeathTipFilter by lazy { StickerAdjustFilter(MoliveKit.getAppContext()) }
    private val posterEffectFilter by lazy { PosterEffectFilter() }
    private val blackenEffectFilter by lazy { BlackenEffectFilter() }
    private val stickerAdjustFilter by lazy { StickerAdjustFilter(MoliveKit.getAppContext()) }
    private val normalFilter by lazy { NormalFilter() }

    /**
     * Head of the installed chain. setMMCVInfo compares against it by identity; the heat and
     * normal stages both store blackenEffectFilter here.
     */
    private var currentFilter: a_2? = null
    /**
     * Set only when initSources completes; while false, every new texture retries initSources.
     */
    private var initialized = false
    /**
     * Effect folder ending in a separator, built as files dir, effectKey, name and version; empty
     * until initSources finds it.
     */
    private var sourcePath = ""


    /**
     * Starts with the pass-through chain so frames flow before any assets load; this is also the
     * first access of the lazy normalFilter.
     */
    init {
        addNormalFilter()
    }

    private fun addNormalFilter() {
        currentFilter = normalFilter
        normalFilter.addTarget(this)
        registerInitialFilter(normalFilter)
        registerTerminalFilter(normalFilter)
    }

    private fun removeNormalFilter() {
        normalFilter.removeTarget(this)
        removeInitialFilter(normalFilter)
        removeTerminalFilter(normalFilter)
    }

    private fun addHeatDeathPreviewFilter() {
        currentFilter = posterEffectFilter
        posterEffectFilter.addTarget(this)
        registerInitialFilter(posterEffectFilter)
        registerTerminalFilter(posterEffectFilter)
    }

    private fun removeHeatDeathPreviewFilter() {
        posterEffectFilter.removeTarget(this)
        removeInitialFilter(posterEffectFilter)
        removeTerminalFilter(posterEffectFilter)
    }

    /**
     * Chain blacken → poster → this, with posterEffectFilter as the terminal, matching what
     * removeHeatStateFilter undoes.
     */
    private fun addHeatStateFilter() {
        currentFilter = blackenEffectFilter
        blackenEffectFilter.addTarget(posterEffectFilter)
        posterEffectFilter.addTarget(this)
        registerInitialFilter(blackenEffectFilter)
        registerTerminalFilter(posterEffectFilter)
    }

    private fun removeHeatStateFilter() {
        blackenEffectFilter.removeTarget(posterEffectFilter)
        posterEffectFilter.removeTarget(this)
        removeInitialFilter(blackenEffectFilter)
        removeTerminalFilter(posterEffectFilter)
    }

    private fun addHeatDeathStateFilter() {
        currentFilter = stickerAdjustFilter
        stickerAdjustFilter.addTarget(this)
        registerInitialFilter(stickerAdjustFilter)
        registerTerminalFilter(stickerAdjustFilter)
    }

    private fun removeHeatDeathStateFilter() {
        stickerAdjustFilter.removeTarget(this)
        removeInitialFilter(stickerAdjustFilter)
        removeTerminalFilter(stickerAdjustFilter)
    }

    /**
     * Chain tips → blacken → poster → this; blackenEffectFilter is the middle link, so it goes
     * through registerFilter rather than the initial or terminal calls.
     */
    private fun addNormalStateFilter() {
        currentFilter = blackenEffectFilter
        heatDeathTipFilter.addTarget(blackenEffectFilter)
        blackenEffectFilter.addTarget(posterEffectFilter)
        posterEffectFilter.addTarget(this)
        registerInitialFilter(heatDeathTipFilter)
        registerFilter(blackenEffectFilter)
        registerTerminalFilter(posterEffectFilter)
    }

    private fun reset() {

    }

    fun isInitSource() = initialized

    /**
     * A blank name or a negative version returns with initialized still false, so this runs again
     * on the next frame.
     */
    fun initSources() {
        val currentEffectName = UserPreference.getString(AppConfig.currentEffectNameKey(), "")
        val currentEffectVersion = UserPreference.getInt(AppConfig.currentEffectVersionKey(), -1)
        if (!TextUtils.isEmpty(currentEffectName) && currentEffectVersion >= 0) {
            val dataPath = FileUtils.getFileDirectory(MoliveKit.getAppContext()).absolutePath + File.separator + MediaConstants.effectKey + File.separator + currentEffectName + File.separator + currentEffectVersion + File.separator
            // Returns before sourcePath or initialized are set, so a missing folder is retried on
            // later frames.
            if (!FileUtils.exists(dataPath)) {
                return
            }
            sourcePath = dataPath
            // Switches to the preview mask only from the pass-through stage with face detection
            // on; otherwise it marks itself initialized and keeps the current chain.
            if (currentFilter is NormalFilter && StateManager.Recorder.getInstance().isFaceDetectEnable) {
                val previewPath = "${sourcePath}preview/"
                if (!FileUtils.exists(previewPath)) {
                    return
                }
                stickerAdjustFilter.setAdjustEnabled(false)
                val maskModel = MaskModelLoader.getInstance().loadMaskModel(MoliveKit.getAppContext(), previewPath)
                stickerAdjustFilter.setMaskModel(maskModel)
                removeNormalFilter()
                addHeatDeathStateFilter()
            }
            initialized = true
        }
    }

    /**
     * If poster.png is missing, this returns and the sticker stage stays installed.
     */
    fun changeHeatDeathState() {
        val posterPath = sourcePath + "/poster.png"
        if (!FileUtils.exists(posterPath)) {
            return
        }
        posterEffectFilter.setPoster(posterPath, MoliveKit.getString(R.string.cax_heat_death_tip))
        removeHeatDeathStateFilter()
        addHeatDeathPreviewFilter()
    }

    /**
     * Both files are checked before the preview chain is torn down, so a missing file leaves the
     * previous stage intact.
     */
    fun changeHeatState() {
        val posterPath = sourcePath + "/poster.png"
        if (!FileUtils.exists(posterPath)) {
            return
        }
        val lookupPath = sourcePath + "/4/lookup.png"
        if (!FileUtils.exists(lookupPath)) {
            return
        }
        posterEffectFilter.setPoster(posterPath, MoliveKit.getString(R.string.cax_heat_death_tip1))
        blackenEffectFilter.setLookupPath(lookupPath)
        removeHeatDeathPreviewFilter()
        addHeatStateFilter()
    }

    fun changeNormalState() {
        val heatDeathTips = MoliveKit.getResources().getStringArray(R.array.cax_heat_death_tip2)
        // random state from 1 until heatDeathTips.size
        var count = (Math.random() * (heatDeathTips.size - 1)).toInt() + 1
        val posterPath = sourcePath + "poster.png"
        if (!FileUtils.exists(posterPath)) {
            return
        }
        val lookupPath = sourcePath + "$count/lookup.png"
        if (!FileUtils.exists(lookupPath)) {
            return
        }
        val maskModel = MaskModelLoader.getInstance().loadMaskModel(MoliveKit.getAppContext(), sourcePath + "$count/")
        heatDeathTipFilter.setMaskModel(maskModel)
        posterEffectFilter.setPoster(posterPath, heatDeathTips[count - 1])
        blackenEffectFilter.setLookupPath(lookupPath)
        removeHeatStateFilter()
        addNormalStateFilter()
    }

    /**
     * Face data goes to stickerAdjustFilter in the normal and preview-mask stages, and to both the
     * blacken and tip filters in the two blacken stages; the poster-only stage gets none.
     */
    override fun setMMCVInfo(info: MMCVInfo?) {
        if (currentFilter == stickerAdjustFilter || currentFilter == normalFilter) {
            stickerAdjustFilter.setMMCVInfo(info)
        } else if (currentFilter == blackenEffectFilter) {
            blackenEffectFilter.setFaceInfo(info)
            heatDeathTipFilter.setMMCVInfo(info)
        }
    }

    /**
     * Because initSources runs before the call to super, any chain switch it makes is in place
     * before super handles this texture.
     */
    override fun newTextureReady(texture: Int, source: b_2?, newData: Boolean) {
        if (!initialized) {
            initSources()
        }
        super.newTextureReady(texture, source, newData)
    }

}
