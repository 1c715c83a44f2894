/*
 * Wraps one swappable effect filter inside a GroupFilter, so the camera pipeline sees a single
 * filter whose content changes with the chosen effect type. Each effect filter is created lazily
 * by its factory object, picked by filterForType, and spliced in by changeEffectFilter as both the
 * initial and the terminal filter of the group. The face-detection info, the lock flag and the
 * capturing flag are kept here and pushed to whichever filter is current, both when they change
 * and when a new filter is swapped in. The effect choice and its detail are written to
 * UserPreference and mirrored into StateManager.Recorder.
 */
package com.talvetra.camerax.media.effect2

import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.assets.EffectTipEvent
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.api.beans.EffectExtBean
import com.talvetra.camerax.gui.beauty.EffectType
import com.talvetra.camerax.gui.view.adapter.EffectBean
import com.talvetra.camerax.media.filter.basic.CapturingFilter
import com.talvetra.camerax.media.filter.basic.FilterProcessLock
import com.talvetra.camerax.media.bokeh.BokehEffectFilter
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.preference.UserPreference
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 特效
 */
class SpecialEffectFilter : GroupFilter(), FaceDetectInterface, FilterProcessLock {

    /**
     * Each effect filter is built by its factory only on first access, so effects that are never
     * selected are never constructed.
     */
    private val mMNormalFilterDelegate2 = lazy(EffectNormalFilterFactory)
    private val mMNormalFilter2 by mMNormalFilterDelegate2

    private val mMSegmentFilterDelegate2 = lazy(HeadEnlargeFilterFactory)
    private val mMSegmentFilter2 by mMSegmentFilterDelegate2

    private val mMBokehFilterDelegate2 = lazy(BokehFilterFactory)
    private val mMBokehFilter2 by mMBokehFilterDelegate2

    private val mMCXCartoonFilterDelegate2 = lazy(CartoonFilterFactory)
    private val mMCXCartoonFilter2 by mMCXCartoonFilterDelegate2

    private val mMCXBlowAwayFilterDelegate2 = lazy(BlowAwayFilterFactory)
    private val mMCXBlowAwayFilter2 by mMCXBlowAwayFilterDelegate2


    //算法回调
    private var mmcvInfo: MMCVInfo? = null

    //纪录当前
    private var currentBean: EffectBean? = null

    //纪录状态
    override var lock: Boolean = false
        set(lock) {
            // Stores the flag and forwards it to the current filter only if that filter implements
            // FilterProcessLock; changeEffectFilter replays the stored value on filters swapped in
            // later.
            field = lock
            currentFilter?.let { f ->
                if (f is FilterProcessLock) {
                    f.lock = lock
                }
            }
        }
    var isCapturing: Boolean = false
        set(capturing) {
            // Same forwarding as lock, but for filters that implement CapturingFilter.
            field = capturing
            currentFilter?.let { f ->
                if (f is CapturingFilter) {
                    f.isCapturing = capturing
                }
            }
        }
    /**
     * The single effect filter wired into the group; init always calls changeEffectFilter, so it
     * is set once construction finishes.
     */
    private var currentFilter: BasicFilter? = null
    /**
     * Effect type that drives setMMCVInfo and changeEffectDetail; it starts as NORMAL and stays so
     * on photo re-edit.
     */
    private var currentEffect: String = EffectType.NORMAL

    /**
     * Declared after currentFilter and currentEffect so their initializers have already run;
     * otherwise they would overwrite what changeEffectFilter sets here. On photo re-edit the
     * normal filter is forced; otherwise the effect saved in StateManager is restored.
     */
    init {
        if (StateManager.Recorder.instance.photoReedit) {
            changeEffectFilter(EffectType.NORMAL)
        } else {
            currentEffect = StateManager.Recorder.instance.effectType
            // A cartoon effect outside preview gets a timestamp from the current time before it is
            // attached.
            if (TextUtils.equals(currentEffect, EffectType.CARTOON) && !StateManager.Recorder.instance.preview) {
                mMCXCartoonFilter2.setTimeStamp(System.currentTimeMillis())
            }
            changeEffectFilter(currentEffect)
        }
    }

    /**
     * The info is always saved for future swaps, but only the filter of the current effect
     * receives it. Bokeh gets face parameters from FilterConfigHelper but not the info itself.
     */
    override fun setMMCVInfo(info: MMCVInfo?) {
        mmcvInfo = info
        if (TextUtils.equals(currentEffect, EffectType.HEAD_ENLARGE)) {
            val collection = FilterConfigHelper.instance.faceParameters
            mMSegmentFilter2.faceParameters = collection
            mMSegmentFilter2.setMMCVInfo(info)
        } else if (TextUtils.equals(currentEffect, EffectType.BOKEH)) {
            val collection = FilterConfigHelper.instance.faceParameters
            mMBokehFilter2.faceParameters = collection
        } else if (TextUtils.equals(currentEffect, EffectType.CARTOON)) {
            mMCXCartoonFilter2.setMMCVInfo(info)
        } else if (TextUtils.equals(currentEffect, EffectType.BLOW_AWAY)) {
            mMCXBlowAwayFilter2.setMMCVInfo(info)
        }
    }

    /**
     * Unknown type strings fall back to the normal filter. The bokeh filter is initialized here if
     * needed before it is wired in.
     */
    private fun filterForType(type: String): BasicFilter = when (type) {
        EffectType.NORMAL -> mMNormalFilter2
        EffectType.HEAD_ENLARGE -> mMSegmentFilter2
        EffectType.BOKEH -> {
            if (!mMBokehFilter2.isInitialized) {
                mMBokehFilter2.initialize()
            }
            mMBokehFilter2
        }
        EffectType.CARTOON -> mMCXCartoonFilter2
        EffectType.BLOW_AWAY -> mMCXBlowAwayFilter2
        else -> mMNormalFilter2
    }

    /**
     * Applies one option of the bean's collection plugin; only cartoon and blow-away act on it. If
     * several plugins have type collection, the last one wins. Example: with three options,
     * position 2 selects the third option, while position 3 returns before the StateManager
     * degrees value is updated.
     */
    fun changeEffectDetail(bean: EffectBean?, position: Int) {
        currentBean = bean
        //获取参数列表
        val plugins = bean?.plugins
        if (plugins == null || plugins.isEmpty()) return
        var options: List<EffectExtBean.PlugginsBean.OptionsBean>? = null

        for (plugin in plugins) {
            if (TextUtils.equals(plugin.type, "collection")) {
                options = plugin.options
            }
        }
        if (options == null || options.isEmpty()) {
            return
        }

        if (position >= options.size) {
            return
        }

        // Saved for every effect type, so changeEffect can replay it later.
        StateManager.Recorder.instance.degrees = position

        if (TextUtils.equals(currentEffect, EffectType.CARTOON)) {
            val text = options[position].text.orEmpty()
            //更新滤镜的内部参数
            mMCXCartoonFilter2.changeType(text)
            UserPreference.setString(AppConfig.keyEffectDetail, text)
            // Returns at once if the cartoon filter is already current; otherwise it wires the
            // filter in with the new type applied.
            changeEffectFilter(currentEffect)
        } else if (TextUtils.equals(currentEffect, EffectType.BLOW_AWAY)) {
            val path = options[position].path.orEmpty()
            //更新滤镜的内部参数
            mMCXBlowAwayFilter2.changePath(path)
            UserPreference.setString(AppConfig.keyEffectDetail, path)
            changeEffectFilter(currentEffect)
        }
    }

    fun changeEffect(bean: EffectBean) {
        // Reselecting the active type does nothing, not even updating currentBean.
        if (TextUtils.equals(currentEffect, bean.type)) return

        currentBean = bean
        currentEffect = bean.type
        // Type, version and path are written to UserPreference before the filter switch.
        UserPreference.setString(AppConfig.keyEffectType, bean.type)
        UserPreference.setInt(AppConfig.lastEffectVersion, bean.version)
        UserPreference.setString(AppConfig.keyEffectPath, bean.path)
        if (TextUtils.equals(currentEffect, EffectType.CARTOON) || TextUtils.equals(currentEffect, EffectType.BLOW_AWAY)) {
            // For these two effects the saved degree is applied through changeEffectDetail first;
            // the switch below also covers the cases where it returns early.
            changeEffectDetail(currentBean, StateManager.Recorder.instance.degrees)
            changeEffectFilter(currentEffect)
        } else {
            changeEffectFilter(currentEffect)
        }
    }

    /**
     * The equality check turns repeated calls for the same filter into no-ops and avoids
     * re-posting the tip event. The old filter is fully unhooked before the new one becomes both
     * entry and exit of the group, so only one effect chain is registered at a time.
     */
    private fun changeEffectFilter(type: String) {
        val newFilter = filterForType(type)
        if (currentFilter == newFilter) return

        // Posts a tip event with empty text and 0 on every actual switch.
        EventPoster.post(EffectTipEvent("", 0))
        StateManager.Recorder.instance.effectType = type
        //当前正在被使用特效
        currentFilter?.let {
            it.clearTarget()
            removeInitialFilter(it)
            removeTerminalFilter(it)
        }

        //开始切换特效
        newFilter.addTarget(this)
        registerInitialFilter(newFilter)
        registerTerminalFilter(newFilter)
        currentFilter = newFilter

        //状态兼容
        if (newFilter is CapturingFilter) {
            newFilter.isCapturing = isCapturing
        }

        if (newFilter is FilterProcessLock) {
            newFilter.lock = lock
        }

        if (newFilter is FaceDetectInterface) {
            newFilter.setMMCVInfo(mmcvInfo)
        }
    }

    /**
     * Initializes the bokeh filter if it is current and not yet initialized; this runs for every
     * incoming texture.
     */
    private fun applyBokehFocus() {
        if (currentFilter is BokehEffectFilter) {
            with(currentFilter as BokehEffectFilter) {
                if (!isInitialized) {
                    initialize()
                }
            }
        }
    }

    /**
     * Runs the bokeh check before the group handles the texture.
     */
    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        applyBokehFocus()
        super.newTextureReady(texture, source, newData)
    }

}
