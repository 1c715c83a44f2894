/*
 * Chains four EyesAreaBlendFilter stages in a fixed order, so up to four eyes-area images can be
 * blended one after another over the same frame. The face parameter, draw flag and eyes-area value
 * go to every stage, while changeImage picks out one stage by index. Each stage's output feeds the
 * next stage, and the last stage feeds this group.
 */
package com.talvetra.camerax.media.filter.makeup

import com.talvetra.camerax.media.entity.FaceParameter
import project.android.imageprocessing.filter.GroupFilter

class EyesAreaBlendGroupFilter : GroupFilter() {
    private val firstFilter: EyesAreaBlendFilter
    private val secondFilter: EyesAreaBlendFilter
    private val thirdFilter: EyesAreaBlendFilter
    private val lastFilter: EyesAreaBlendFilter
    var faceParameter: FaceParameter? = null
        set(value) {
            field = value
            firstFilter.faceParameter = field
            secondFilter.faceParameter = field
            thirdFilter.faceParameter = field
            lastFilter.faceParameter = field
        }
    private var drawEnabled: Boolean
    fun isDraw(): Boolean {
        return drawEnabled
    }

    fun setDraw(drawEnabled: Boolean) {
        this.drawEnabled = drawEnabled
        firstFilter.setDraw(drawEnabled)
        secondFilter.setDraw(drawEnabled)
        thirdFilter.setDraw(drawEnabled)
        lastFilter.setDraw(drawEnabled)
    }

    fun changeImage(index: Int, path: String, mode: String, type: String) {
        // Indexes 0 to 3 select a stage; any other index is ignored without error.
        when (index) {
            0 -> {
                firstFilter.changeImage(path, mode, type)
            }
            1 -> {
                secondFilter.changeImage(path, mode, type)
            }
            2 -> {
                thirdFilter.changeImage(path, mode, type)
            }
            3 -> {
                lastFilter.changeImage(path, mode, type)
            }
            else -> {
            }
        }
    }

    fun changeEyesAreaValue(value: Float) {
        firstFilter.changeEyesAreaValue(value)
        secondFilter.changeEyesAreaValue(value)
        thirdFilter.changeEyesAreaValue(value)
        lastFilter.changeEyesAreaValue(value)
    }

    init {
        firstFilter = EyesAreaBlendFilter()
        secondFilter = EyesAreaBlendFilter()
        thirdFilter = EyesAreaBlendFilter()
        lastFilter = EyesAreaBlendFilter()
        drawEnabled = false
        // Together, the wiring and registration order form the pipeline: frames enter at
        // firstFilter and leave through lastFilter.
        firstFilter.addTarget(secondFilter)
        secondFilter.addTarget(thirdFilter)
        thirdFilter.addTarget(lastFilter)
        lastFilter.addTarget(this)
        registerInitialFilter(firstFilter)
        registerFilter(secondFilter)
        registerFilter(thirdFilter)
        registerTerminalFilter(lastFilter)
    }
}
