/*
 * Parses a FaceTriangulationEntity from JSON read through a shared reader reference. It stores the
 * result as the triangulation's 104 entity.
 */
package com.talvetra.camerax.media

import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.media.entity.FaceTriangulationEntity
import kotlinx.coroutines.experimental.CoroutineScope
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref

class LoadTriangulationTask constructor(
        private val triangulation: FaceTriangulation,
        private val readerRef: Ref.ObjectRef<InputStreamReader?>) {

    /**
     * Parsing runs synchronously on the calling thread. The reader must already be held in
     * readerRef.element before this call.
     */
    fun create(scope: CoroutineScope) {
        startLoad(scope)
    }

    private fun startLoad(scope: CoroutineScope) {
        triangulation.faceTriangulation104Entity = JsonUtils.fromReader(readerRef.element, FaceTriangulationEntity::class.java)
    }

}
