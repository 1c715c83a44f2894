/*
 * Nullable holders for a makeup config: resource file names plus blend, mask and per-type blend
 * parameters, all null until filled.
 */
package com.talvetra.camerax.media.entity

/**
 * 妆容资源目录里 config.json 的内容：资源文件名和混合参数
 */
class MakeMetaData {
    var resourceNames: List<String>? = null
    var parameters: Parameters? = null

    class Parameters {
        var blendMode: String? = null
        var blendModes: List<String>? = null
        var blendParameters: List<BlendParameter>? = null
        var maskType: String? = null
        var maskRegion: FloatArray? = null
    }

    class BlendParameter {
        var type: String = ""
    }
}
