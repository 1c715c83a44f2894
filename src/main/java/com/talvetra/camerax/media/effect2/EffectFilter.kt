/*
 * Runs exactly one inner image filter at a time, chosen by effect type, inside a filter group, and
 * swaps it when the user picks another effect. The choice arrives through changeEffect or
 * changeEffectDetail, which save it to UserPreference and the shared recorder state before
 * changeEffectFilter rewires the chain. A filter that is replaced is queued and destroyed when the
 * next texture arrives or when the group is destroyed. The cached face data and capture flag are
 * pushed into each newly active filter.
 */
package com.talvetra.camerax.media.effect2

import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.gui.beauty.EffectType
import com.talvetra.camerax.gui.view.adapter.EffectBean
import com.talvetra.camerax.media.filter.basic.CapturingFilter
import com.talvetra.camerax.media.filter.effect.glitter.GlitterFilter
import com.talvetra.camerax.media.heatdeath.HeatDeathEffectFilter
import com.talvetra.camerax.media.filter.effect.light.CXLightEffectFilter
import com.talvetra.camerax.media.filter.effect.rainbow.CXRainbow2EffectFilter
import com.talvetra.camerax.media.filter.effect.rainbow.CXRainbowEffectFilter
import com.talvetra.foundation.preference.UserPreference
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 特效滤镜组：按当前特效类型切换内部使用的滤镜
 */
class EffectFilter : GroupFilter(), FaceDetectInterface {

    /**
     * Each inner filter is built lazily, so effects that are never selected are never created.
     */
    private val normalFilter by lazy { NormalFilter() }

    private val rainbowEffectFilter by lazy { CXRainbowEffectFilter() }

    private val rainbow2EffectFilter by lazy { CXRainbow2EffectFilter() }

    private val lightEffectFilter by lazy { CXLightEffectFilter() }

    private val glitterFilter by lazy { GlitterFilter() }

    val mHeatDeathFilter by lazy { HeatDeathEffectFilter() }
    /**
     * Returns the same lazily created instance as mHeatDeathFilter.
     */
    val heatDeathFilter get() = mHeatDeathFilter

    /**
     * Kept so that a filter switched in later still gets the latest face data.
     */
    private var mmcvInfo: MMCVInfo? = null

    private var currentBean: EffectBean? = null

    private var currentEffect: String = EffectType.NORMAL

    /**
     * Null only until the first changeEffectFilter call, which init always makes.
     */
    private var currentFilter: BasicFilter? = null

    var isCapturing = false
        set(value) {
            field = value
            if (currentFilter is CapturingFilter) {
                (currentFilter as CapturingFilter).isCapturing = value
            }
        }

    /**
     * Holds filters taken out of the chain until they can be destroyed in newTextureReady or
     * destroy.
     */
    var destoryList : MutableList<BasicFilter> = ArrayList()

    init {
        // On photo re-edit, changeEffectFilter writes NORMAL into the recorder's effectType, which
        // overwrites any stored effect.
        if (StateManager.Recorder.instance.photoReedit) {
            changeEffectFilter(EffectType.NORMAL)
        } else {
            currentEffect = StateManager.Recorder.instance.effectType
            // Timestamps are reset only outside preview. RAINBOW2 reloads its detail path from
            // preferences, with the empty string as the default.
            if (TextUtils.equals(currentEffect, EffectType.LIGHT) && !StateManager.Recorder.instance.preview) {
                lightEffectFilter.setTimeStamp(System.currentTimeMillis())
            } else if (TextUtils.equals(currentEffect, EffectType.RAINBOW2) && !StateManager.Recorder.instance.preview) {
                val detailPath = UserPreference.getString(AppConfig.effectDetailPathKey, "")
                rainbow2EffectFilter.changePath(detailPath)
                rainbow2EffectFilter.setTimeStamp(System.currentTimeMillis())
            }
            changeEffectFilter(currentEffect)
        }
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        // Stored every time but forwarded only for LIGHT, HEAT_DEATH and RAINBOW2. Other filters
        // get it only through changeEffectFilter.
        mmcvInfo = info
        if (TextUtils.equals(currentEffect, EffectType.LIGHT)) {
            lightEffectFilter.setMMCVInfo(info)
        } else if (TextUtils.equals(currentEffect, EffectType.HEAT_DEATH)) {
            mHeatDeathFilter.setMMCVInfo(info)
        } else if (TextUtils.equals(currentEffect, EffectType.RAINBOW2)) {
            rainbow2EffectFilter.setMMCVInfo(info)
        }
    }

    fun changeEffect(bean: EffectBean) {
        // Picking the current type again neither saves nor resets anything.
        if (TextUtils.equals(currentEffect, bean.type)) return
        currentBean = bean
        currentEffect = bean.type
        UserPreference.setString(AppConfig.effectTypeKey, bean.type)
        UserPreference.setInt(AppConfig.lastEffectVersion, bean.version)
        UserPreference.setString(AppConfig.effectPathKey, bean.path)
        // The stored degrees value serves as the option index; the switch below also covers a
        // failed lookup.
        if (TextUtils.equals(currentEffect, EffectType.RAINBOW2)) {
            changeEffectDetail(currentBean, StateManager.Recorder.instance.degrees)
            // When the detail lookup succeeded, changeEffectDetail has already switched, so this
            // call returns early at the identity check.
            changeEffectFilter(currentEffect)
        } else {
            changeEffectFilter(currentEffect)
        }
    }

    /**
     * Returns silently for a null bean, no plugins, or empty options. It also returns when
     * position is at or past the option count: with 3 options, 2 selects options[2] and 3 does
     * nothing. Only RAINBOW2 applies the path; other types just record the bean.
     */
    fun changeEffectDetail(bean: EffectBean?, position: Int) {
        currentBean = bean
        bean?.let {
            val plugins = it.plugins ?: return
            if (plugins.isEmpty()) return
            val options = plugins[0].options ?: return
            if (options.isEmpty() || position >= options.size) return
            if (TextUtils.equals(currentEffect, EffectType.RAINBOW2)) {
                StateManager.Recorder.instance.degrees = position
                val path = options[position].path.orEmpty()
                rainbow2EffectFilter.changePath(path)
                UserPreference.setString(AppConfig.effectDetailPathKey, path)
                changeEffectFilter(currentEffect)
            }
        }
    }

    /**
     * Unknown types fall back to the normal filter. LIGHT and HEAT_DEATH load their sources on
     * first selection.
     */
    private fun getEffectFilter(type: String): BasicFilter = when (type) {
        EffectType.NORMAL -> normalFilter
        EffectType.RAINBOW -> rainbowEffectFilter
        EffectType.RAINBOW2 -> rainbow2EffectFilter
        EffectType.GLITTER -> glitterFilter
        EffectType.LIGHT -> {
            if (!lightEffectFilter.isInit()) {
                lightEffectFilter.initSources()
            }
            lightEffectFilter
        }
        EffectType.HEAT_DEATH -> {
            if (!mHeatDeathFilter.isInitSource()) {
                mHeatDeathFilter.initSources()
            }
            mHeatDeathFilter
        }
        else -> normalFilter
    }

    private fun changeEffectFilter(type: String) {
        val newFilter = getEffectFilter(type)
        // Because unknown types map to normalFilter, switching from NORMAL to an unknown type
        // stops here and leaves effectType unchanged.
        if (currentFilter == newFilter) return //样式未变化
        StateManager.Recorder.instance.effectType = type
        currentFilter?.let {
            // The old filter is cut off from the group's output and its roles, but it is not
            // destroyed yet.
            it.clearTarget()
            removeInitialFilter(it)
            removeTerminalFilter(it)
            destoryList.add(it)
        }
        // The new filter is both the initial and terminal filter, so the group's chain is this
        // single filter feeding the group.
        newFilter.addTarget(this)
        registerInitialFilter(newFilter)
        registerTerminalFilter(newFilter)
        currentFilter = newFilter
        // Capture and face state set before the switch are applied to the new filter.
        if (currentFilter is CapturingFilter) {
            (currentFilter as CapturingFilter).isCapturing = isCapturing
        }
        if (currentFilter is FaceDetectInterface) {
            (currentFilter as FaceDetectInterface).setMMCVInfo(mmcvInfo)
        }
    }

    /**
     * True only when the first plugin of the current bean has more than one option.
     */
    private fun isMultiItemEffect(): Boolean = currentBean?.let {
        val plugins = it.plugins ?: return false
        if (plugins.isEmpty()) return false
        val options = plugins[0].options ?: return false
        if (options.isEmpty()) return false
        return options.size > 1
    } ?: false

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Queued filters are destroyed as the next frame passes through, before the texture goes
        // on.
        if (destoryList.isNotEmpty()) {
            for(item in destoryList) {
                item.destroy()
            }
            destoryList.clear()
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        // Queued filters are no longer in the group, so they are destroyed here separately.
        super.destroy()
        for (item in destoryList) {
            item.destroy()
        }
        destoryList.clear()
    }
}
