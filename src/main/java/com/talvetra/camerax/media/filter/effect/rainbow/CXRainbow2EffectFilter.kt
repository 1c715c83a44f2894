/*
 * Starts as a pass-through NormalFilter and, once the chosen effect's files are on disk, rewires
 * itself into a chain where the sticker-adjust filter feeds a lookup filter. On each frame while
 * initialized is false, initSources resolves the mask folder, loads its model and lookup table,
 * then swaps the chain and sets the flag. The mask folder comes from changePath or, if none was
 * given, from a stored preference. Calling changePath clears the flag, so the next frame loads the
 * new folder's model and lookup table. The chain itself is swapped only once.
 */
package com.talvetra.camerax.media.filter.effect.rainbow

import android.text.TextUtils
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.effect.CXLookupFilter
import com.talvetra.camerax.media.filter.sticker.MaskModelLoader
import com.talvetra.camerax.media.filter.sticker.StickerAdjustFilter
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File

class CXRainbow2EffectFilter : GroupFilter() {

    private var initialized = false
    val mmcvInfo: MMCVInfo? = null
    private var timeStamp:Long = -1
    /**
     * Mask folder relative to the effect's version directory; while empty, initSources fills it
     * from the LAST_EFFECT_DETAIL preference.
     */
    private var path = ""
    /**
     * Lazy, so each filter is built on first use; setMMCVInfo, for example, creates the sticker
     * filter even before any load.
     */
    private val normalFilter by lazy { NormalFilter() }
    private val cxLookupFilter by lazy { CXLookupFilter() }
    private val stickerAdjustFilter by lazy { StickerAdjustFilter(AppContextHolder.getAppContext()) }

    // Filter currently registered as the group's input
    private var currentFilter: BasicFilter? = null

    init {
        addNormalFilter()
        timeStamp = -1
    }

    private fun addNormalFilter() {
        currentFilter = normalFilter
        normalFilter.addTarget(this)
        registerInitialFilter(normalFilter)
        registerTerminalFilter(normalFilter)
    }

    private fun removeNormalFilter() {
        // Unwires the normal filter only while it is still the group's input.
        if (currentFilter != null && currentFilter == normalFilter) {
            normalFilter.removeTarget(this)
            removeInitialFilter(normalFilter)
            removeTerminalFilter(normalFilter)
        }
    }

    private fun addRainbowFilter() {
        // Switches only once: after this, currentFilter is the sticker filter, so a reload after
        // changePath keeps the wiring and only swaps the model and lookup table.
        if (currentFilter == normalFilter) {
            currentFilter = stickerAdjustFilter
            stickerAdjustFilter.addTarget(cxLookupFilter)
            cxLookupFilter.addTarget(this)
            registerInitialFilter(stickerAdjustFilter)
            registerTerminalFilter(cxLookupFilter)
            // The timestamp is forwarded only when the chain switches; later setTimeStamp calls
            // are just stored.
            if (timeStamp != -1L) {
                stickerAdjustFilter.setTimeStamp(timeStamp)
            }
        }
    }

    private fun initSources() {
        // A path passed to changePath takes precedence over the preference.
        if (TextUtils.isEmpty(path)) {
            path = UserPreference.getString(AppConfig.LAST_EFFECT_DETAIL, "")
        }
        if (TextUtils.isEmpty(path)) return
        val name = UserPreference.getString(AppConfig.lastEffectName, "")
        val version = UserPreference.getInt(AppConfig.lastEffectVersion, -1)
        if (TextUtils.isEmpty(name) || version < 0) return

        // For example, name "prism", version 2 and path "m1" give .../prism/2/m1 as the mask
        // folder and .../prism/2/m1/lookup.png as the lookup table.
        val dir = FileUtils.getFileDirectory(AppContextHolder.getAppContext()).absolutePath + File.separator + MediaConstants.effectKey + File.separator + name + File.separator + version
        if (!FileUtils.exists(dir)) return

        val maskRes = dir + File.separator + this.path
        if (!FileUtils.exists(maskRes)) return

        // The model is applied before the lookup check below, so a missing table still leaves the
        // model set on the sticker filter.
        val model = MaskModelLoader.getInstance().load(AppContextHolder.getAppContext(), maskRes)
        stickerAdjustFilter.setMaskModel(model)

        //修改颜色查找Filer
        val path = maskRes + File.separator + "lookup.png"
        // Without a lookup table the method returns before the swap, keeping the normal filter and
        // retrying on the next frame.
        if (!FileUtils.exists(path)) return
        cxLookupFilter.changePath(path)
        // color filter intensity
        cxLookupFilter.setIntensity(0.75f)
        // Remove first, so the normal filter is no longer initial or terminal when the sticker
        // chain registers.
        removeNormalFilter()
        addRainbowFilter()

        initialized = true
    }

    fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        stickerAdjustFilter.setMMCVInfo(mmcvInfo)
    }

    fun setTimeStamp(timeStamp: Long) {
        this.timeStamp = timeStamp
    }

    fun changePath(path: String){
        // Clearing the flag makes the next newTextureReady run initSources with this path.
        initialized = false
        this.path = path
    }

    fun isInitSource(): Boolean = initialized

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        if (!initialized) {
            initSources()
        }
        super.newTextureReady(texture, source, newData)
    }

}
