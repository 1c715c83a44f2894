/*
 * Chains a blush stage into a lipstick stage inside one group. Frames enter the blush filter, pass
 * to the lipstick filter, and the lipstick filter feeds the group's output.
 */
package com.talvetra.camerax.media.effect.adjustment

import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.face.adjustment.BlushFilterSupplier
import com.talvetra.camerax.media.face.adjustment.LipStickFilter
import project.android.imageprocessing.filter.GroupFilter

/**
 * 脸部调整：腮红（faceParameters）后接口红（lipStickParameters），两者取同一组人脸参数
 */
class AdjustmentFilter : GroupFilter() {

    val faceParameters = BlushFilterSupplier()
    val lipStickParameters = LipStickFilter()

    init {
        faceParameters.addTarget(lipStickParameters)
        lipStickParameters.addTarget(this)
        registerInitialFilter(faceParameters)
        registerTerminalFilter(lipStickParameters)
    }

    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        // Both stages receive the same collection reference, null included.
        faceParameters.faceParameters = multiFace
        lipStickParameters.faceParameters = multiFace
    }
}
