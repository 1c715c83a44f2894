/*
 * Wraps a single inner filter in a group filter and, while no effect is set up, tries on each
 * frame to replace the pass-through NormalFilter with a CartoonFilter loaded with a stored effect
 * image. The constructor registers NormalFilter as both the initial and the terminal filter of the
 * group. newTextureReady calls applyStoredEffect while isInit is false. A successful lookup passes
 * the type and PNG path to CartoonFilter and registers it in NormalFilter's place. changeType
 * clears isInit, so the next frame repeats the lookup with the new type.
 */
package com.talvetra.camerax.media.cartoon

import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File

class CartoonEffectFilter : GroupFilter() ,FaceDetectInterface{

    private var cartoonType = ""
    private val normalFilter by lazy {
        NormalFilter()
    }
    private var currentFilter: BasicFilter? = null
    private val cartoonFilter by lazy {
        CartoonFilter()
    }
    private var timeStamp = -1L
    private var isInit = false

    init {
        initFilters()
    }
    /**
     * Makes normalFilter target this group and both its entry and its exit, so frames pass through
     * unchanged until the cartoon filter takes its place.
     */
    private fun initFilters() {
        currentFilter = normalFilter
        normalFilter.addTarget(this)
        registerInitialFilter(normalFilter)
        registerTerminalFilter(normalFilter)
    }
    /**
     * Undoes each registration made by initFilters; it is called only when currentFilter is still
     * normalFilter.
     */
    private fun releaseFilters() {
        normalFilter.removeTarget(this)
        removeInitialFilter(normalFilter)
        removeTerminalFilter(normalFilter)
    }
    private fun switchToCartoonFilter() {
        if (currentFilter == cartoonFilter) {
            return
        }
        if (currentFilter == normalFilter) {
            releaseFilters()
        }
        currentFilter = cartoonFilter
        cartoonFilter.addTarget(this)
        registerInitialFilter(cartoonFilter)
        registerTerminalFilter(cartoonFilter)
    }

    fun changeType(type: String) {
        cartoonType = type
        isInit = false
    }

    fun setTimeStamp(time: Long) {
        timeStamp = time
    }

    // Without a chosen type, falls back to the last stored effect and loads its image if present.
    private fun applyStoredEffect() {
        if (TextUtils.isEmpty(cartoonType)) {
            cartoonType = UserPreference.getString(AppConfig.LAST_EFFECT_DETAIL, "")
        }
        if (TextUtils.isEmpty(cartoonType)) {
            return
        }
        val currentUserId = UserPreference.getString(AppConfig.LAST_EFFECT_ID, "")
        val currentUserEffectId = UserPreference.getInt(AppConfig.LAST_EFFECT_VERSION, -1)
        // A missing id or a negative version (the default is -1) leaves isInit false, so the
        // lookup is retried on every frame.
        if (TextUtils.isEmpty(currentUserId) || currentUserEffectId < 0) {
            return
        }
        val sdFile = FileUtils.getFileDirectory(AppContextHolder.getAppContext())
        val effectPath =
            sdFile.absolutePath + "${File.separator}${MediaConstants.effectKey}${File.separator}$currentUserId${File.separator}$currentUserEffectId"
        if (!FileUtils.exists(effectPath)) {
            return
        }
        // Example: id abc, version 3 and type angry give <files dir>/<effectKey>/abc/3/angry.png.
        val resourcePath = "$effectPath${File.separator}${cartoonType}"
        if (!FileUtils.exists("$resourcePath" + ".png")) {
            return
        }
        cartoonFilter.changeTypeAndPath(cartoonType, "$resourcePath" + ".png")
        switchToCartoonFilter()
        isInit = true
    }

    override fun newTextureReady(texture: Int, frameBufferRender: GLTextureOutputRenderer?, newData: Boolean)  {
        // Runs before super so that a filter switch made here applies to this same frame.
        if (!isInit) {
            applyStoredEffect()
        }
        super.newTextureReady(texture, frameBufferRender, newData)
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        //没有用到
    }
}
