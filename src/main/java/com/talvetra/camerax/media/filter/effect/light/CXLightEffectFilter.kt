/*
 * Runs incoming frames through a single sticker-adjust filter and, on the first frame it gets,
 * loads the mask model of the last chosen effect from its download folder. The effect name and
 * version are read from user preferences, and the folder path is built from them. Until a model
 * loads, every new texture retries the load. A timestamp stored with setTimeStamp reaches the
 * sticker filter only at the moment a load succeeds.
 */
package com.talvetra.camerax.media.filter.effect.light

import android.text.TextUtils
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.filter.sticker.MaskModelLoader
import com.talvetra.camerax.media.filter.sticker.StickerAdjustFilter
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File

class CXLightEffectFilter : GroupFilter() {

    /**
     * The group's only child, registered as both initial and terminal filter, so every frame
     * enters and leaves the group through it.
     */
    private val stickerAdjustFilter = StickerAdjustFilter(AppContextHolder.getAppContext())

    private var initialized = false
    /**
     * -1 marks "no timestamp set"; initSources forwards only other values.
     */
    private var timeStamp = -1L

    init {
        stickerAdjustFilter.addTarget(this)
        registerInitialFilter(stickerAdjustFilter)
        registerTerminalFilter(stickerAdjustFilter)
    }

    fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        stickerAdjustFilter.setMMCVInfo(mmcvInfo)
    }

    fun setTimeStamp(timeStamp: Long) {
        // Only stored here; it reaches the sticker filter the next time initSources succeeds.
        this.timeStamp = timeStamp
    }

    // Loads the mask model of the last chosen effect, if it has been downloaded.
    fun initSources() {
        val name = UserPreference.getString(AppConfig.lastEffectName, "")
        val version = UserPreference.getInt(AppConfig.lastEffectVersion, -1)
        if (TextUtils.isEmpty(name) || version < 0) return

        // For example, name "glow" and version 3 give <files dir>/<effectKey>/glow/3/, with a
        // trailing separator.
        val dir = FileUtils.getFileDirectory(AppContextHolder.getAppContext()).absolutePath + File.separator + MediaConstants.effectKey + File.separator + name + File.separator + version + File.separator
        // Returning here leaves initialized false, so the next frame tries again.
        if (!FileUtils.exists(dir)) return

        val model = MaskModelLoader.getInstance().load(AppContextHolder.getAppContext(), dir)
        stickerAdjustFilter.setMaskModel(model)
        if (timeStamp != -1L) {
            stickerAdjustFilter.setTimeStamp(timeStamp)
        }
        initialized = true
    }

    fun isInit(): Boolean = initialized

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Repeats on every frame until initSources gets through all its checks.
        if (!initialized) {
            initSources()
        }
        super.newTextureReady(texture, source, newData)
    }

}
