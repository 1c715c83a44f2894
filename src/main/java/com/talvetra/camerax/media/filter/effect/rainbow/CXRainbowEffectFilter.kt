/*
 * Passes frames through a NormalFilter until the last chosen effect's background image and lookup
 * table both exist in its download folder. It then swaps in a chain where the rainbow filter feeds
 * a lookup filter at full intensity. The file check runs on each incoming frame until it succeeds,
 * and after that the chain stays in place.
 */
package com.talvetra.camerax.media.filter.effect.rainbow

import android.text.TextUtils
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.effect.CXLookupFilter
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File

class CXRainbowEffectFilter : GroupFilter() {
    private val normalFilter = NormalFilter()
    private val rainbowFilter = CXRainbowFilter()
    /**
     * Set only when both files were found, and never cleared.
     */
    private var initialized = false
    private val lookupFilter = CXLookupFilter()

    init {
        // Wires the pass-through first, so the group has an input and output before any effect
        // files exist.
        addNormalFilter()
    }

    private fun addNormalFilter() {
        normalFilter.addTarget(this)
        registerInitialFilter(normalFilter)
        registerTerminalFilter(normalFilter)
    }

    private fun removeNormalFilter() {
        normalFilter.removeTarget(this)
        removeInitialFilter(normalFilter)
        removeTerminalFilter(normalFilter)
    }

    /**
     * The rainbow filter becomes the group's input and the lookup filter its output.
     */
    private fun addRainbowFilter() {
        rainbowFilter.addTarget(this.lookupFilter)
        lookupFilter.addTarget(this)
        registerInitialFilter(rainbowFilter)
        registerTerminalFilter(lookupFilter)
    }


    // Switches to the rainbow chain once both the background image and the lookup table exist.
    private fun initSources(){
        val name = UserPreference.getString(AppConfig.lastEffectName, "")
        val version = UserPreference.getInt(AppConfig.lastEffectVersion, -1)
        if (TextUtils.isEmpty(name) || version < 0) return
        // The background image is named after the effect; for example, name "prism" gives
        // "prism.png".
        val bgPath = name+".png"
        val path = "film/lookup.png"
        if (TextUtils.isEmpty(path)) return
        // For example, name "prism" and version 2 give <files dir>/<effectKey>/prism/2/prism.png,
        // and the lookup table sits at .../prism/2/film/lookup.png.
        val biaPath = FileUtils.getFileDirectory(AppContextHolder.getAppContext()).absolutePath + File.separator + MediaConstants.effectKey + File.separator +
                name + File.separator + version+File.separator+bgPath
        val lookUpPath = FileUtils.getFileDirectory(AppContextHolder.getAppContext()).absolutePath + File.separator + MediaConstants.effectKey + File.separator +
                name + File.separator + version+File.separator+path
        // If either file is missing, nothing changes and the next frame checks again.
        if (FileUtils.exists(biaPath) && FileUtils.exists(lookUpPath)){
            // Unwire the normal filter before registering the rainbow chain, so only one chain is
            // initial and terminal.
            removeNormalFilter()
            addRainbowFilter()
            rainbowFilter.setPath(biaPath)
            lookupFilter.changePath(lookUpPath)
            lookupFilter.setIntensity(1f)
            initialized = true
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        if (!initialized) {
            // Repeats on every frame until both files are found.
            initSources()
        }
        super.newTextureReady(texture, source, newData)
    }
}
