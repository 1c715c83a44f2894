/*
 * Gives the file names of the built-in mask, lookup and finder images that filters load from the
 * internal resource directory. The teeth getters return the same names as the tooth getters.
 */
package com.talvetra.camerax.media

/**
 * 内置资源目录（internal/Internal.Resource）里的文件名
 */
object FilterResourceNames {
    fun getCommonFileName() = "common_mask.png"
    fun blendDefaultName() = "blend_default.png"
    fun blendLookupTableName() = "blend_lookup_table.png"
    fun firstFinderImageName() = "finder_1.png"
    fun secondFinderImageName() = "finder_2.png"
    fun thirdFinderImageName() = "finder_3.png"
    fun firstToothImageName() = "tooth_mask.png"
    fun secondToothImageName() = "tooth_lookup.png"
    fun getTeethFileOne() = firstToothImageName()
    fun getTeethFileTwo() = secondToothImageName()
    fun getEyesAreaFileOne() = "eyes_area_mask.png"
    fun getEyesAreaFileTwo() = "eyes_area_lookup.png"
    fun getLipStickFileOne() = "lipstick_lookup.png"
    fun getPupilFile() = "pupil.png"
    fun rainbowName() = "rainbow.png"
}
