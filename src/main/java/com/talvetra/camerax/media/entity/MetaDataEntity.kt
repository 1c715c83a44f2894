/*
 * Holds preset metadata with non-null defaults: an empty resource name list and Parameters with an
 * empty colour list.
 */
package com.talvetra.camerax.media.entity

/**
 * 内置预设（腮红、润唇）目录里 metadata.json 的内容
 */
class MetaDataEntity {
    var resourceNames: List<String> = emptyList()
    var parameters: Parameters = Parameters()

    class Parameters {
        /** RGBA 0..1 */
        var color: List<Float> = emptyList()
    }
}
