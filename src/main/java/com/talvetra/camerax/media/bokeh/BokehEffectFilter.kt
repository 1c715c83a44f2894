/*
 * Builds its filter chain lazily. Until the first initialize the group is a passthrough. It then
 * wires a LUT, multiply, add blend and bokeh stage in that order, skipping each stage whose
 * initSource fails for the selected effect directory. Face parameters set on the group are
 * forwarded to the multiply and add blend stages only.
 */
package com.talvetra.camerax.media.bokeh

import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.foundation.preference.UserPreference
import project.android.imageprocessing.filter.GroupFilter
import java.io.File

/**
 * 散景特效：LUT、妆容相乘、眼影叠加、光斑依次处理。素材在所选特效的目录（keyEffectPath），
 * initialize 时读入；缺素材的一步不接入链路。
 */
class BokehEffectFilter : GroupFilter() {

    private val inputFilter = NormalFilterFactory.create()
    private val lutFilter = BokehLutFilterFactory.create()
    private val multiplyFilter = BokehMultiplyFilterFactory.create()
    private val addBlendModeFilter = BokehAddBlendModeFilterFactory.create()
    private val bokehFilter = BokehFilterFactory.create()

    var faceParameters: Collection<FaceParameter>? = null
        set(value) {
            field = value
            multiplyFilter.faceParameters = value
            addBlendModeFilter.faceParameters = value
        }

    init {
        // The input filter starts as both the initial and the terminal filter, so the group passes
        // frames through unchanged before link runs.
        inputFilter.addTarget(this)
        registerInitialFilter(inputFilter)
        registerTerminalFilter(inputFilter)
    }

    private var linked = false

    override fun initialize() {
        // link runs once per instance, so the effect directory is read at the first initialize and
        // later changes to the preference do not reach this chain.
        if (!linked) link()
        super.initialize()
    }

    private fun link() {
        linked = true
        val dir = UserPreference.getString(AppConfig.keyEffectPath, "")
        val path = if (dir.endsWith(File.separator)) dir else dir + File.separator
        // Example: if only the LUT and bokeh stages load their sources, the chain is input, LUT,
        // bokeh. If none load, it is the input alone and the loop below adds no links.
        val chain = listOf(inputFilter) + listOf(lutFilter.takeIf { it.initSource(path) },
                multiplyFilter.takeIf { it.initSource(path) },
                addBlendModeFilter.takeIf { it.initSource(path) },
                bokehFilter.takeIf { it.initSource(path) }).filterNotNull()
        // The passthrough link to the group is cut before relinking; otherwise frames would reach
        // the group both directly and through the chain.
        inputFilter.removeTarget(this)
        removeTerminalFilter(inputFilter)
        for (i in 1 until chain.size) {
            chain[i - 1].addTarget(chain[i])
            registerFilter(chain[i])
        }
        chain.last().addTarget(this)
        registerTerminalFilter(chain.last())
    }
}
