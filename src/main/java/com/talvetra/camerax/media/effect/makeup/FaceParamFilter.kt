/*
 * Keeps one makeup filter for each tracked face id, appended to a single chain after a
 * NormalFilter. Filters are added and removed as faces appear and disappear. The capture flag is
 * stored here so that filters created later start with it.
 */
package com.talvetra.camerax.media.effect.makeup

import com.dorviria.mcamera.mask.NormalFilter
import com.talvetra.camerax.media.effect.FaceDetectFilterChain
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.makeup.FaceMakeupFilter
import project.android.imageprocessing.filter.GroupFilter

/**
 * 每张脸一个妆容滤镜，按 faceID 增删，串在一条链上
 */
class FaceParamFilter : GroupFilter() {

    private val makeupFilters = HashMap<Int, FaceMakeupFilter>()
    private val chain = FaceDetectFilterChain(listOf(NormalFilter()))
    private var capturing = false

    init {
        chain.addTarget(this)
        registerInitialFilter(chain)
        registerTerminalFilter(chain)
    }

    fun setIsCapturing(capturing: Boolean) {
        this.capturing = capturing
        makeupFilters.values.forEach { it.capturing = capturing }
    }

    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        val faces = multiFace ?: emptyList<FaceParameter>()
        // Filters for ids that are gone leave the map and the chain first. A null collection
        // counts as empty, so it drops every filter.
        makeupFilters.keys.filter { id -> faces.none { it.faceID == id } }.forEach { chain.remove(makeupFilters.remove(it)) }
        for (face in faces) {
            val filter = makeupFilters.getOrPut(face.faceID) {
                FaceMakeupFilter().also {
                    it.capturing = capturing
                    chain.addEndFilter(it)
                }
            }
            // Each call replaces the filter's parameters. Faces that share an id share one filter,
            // and the later face in the collection wins.
            filter.faceParameter = face
        }
    }
}
