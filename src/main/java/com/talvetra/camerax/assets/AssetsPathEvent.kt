/*
 * Event that carries asset resource paths tagged by a type string. One constructor sets a single
 * path of any type; the other sets a list of paths with a watermark and a face-detect path,
 * leaving the fields of the other form null. The companion holds the type keys and getters that
 * hand back those keys.
 */
package com.talvetra.camerax.assets

import com.talvetra.foundation.util.event.BaseEvent

class AssetsPathEvent : BaseEvent {

    companion object {
        val TYPE_NONE = "type_none"
        val TYPE_MMCV_MODEL_PATH = "mmcv_model_path"
        val TYPE_FEATURE_MODEL_PATH = "freature_model_path"
        val TYPE_FINDER_IMG_PATH = "finder_img_path"
        val TYPE_SKIN_Q_MASK_PATH = "skin_q_mask_path"
        val TYPE_SMOOTHING_MASK_PATH = "smoothing_mask_path"
        val TYPE_WHITENING_IMG_PATH = "whitening_img_path"
        val TYPE_TEETH_WHITEN_IMG_PATH = "teeth_whiten_img_path"
        val TYPE_RAINBOW_IMG_PATH = "rainbow_img_path"
        val TYPE_BLEND_LOOKUP_TABLE_PATH = "blend_lookup_table_path"
        val TYPE_DEFAULT_DIR_FACE_BLUSH_PATH = "face_blush_dir_path"
        val TYPE_DEFAULT_DIR_LIP_STICK_PATH = "default_lip_stick_path"
        val TYPE_LOCAL_LIP_STICK_PATH = "local_lip_stick_path"

        // the types HomePresenter posts its parsed resource paths under
        fun finderType() = TYPE_FINDER_IMG_PATH
        fun faceBlushType() = TYPE_DEFAULT_DIR_FACE_BLUSH_PATH
        fun lipStickType() = TYPE_DEFAULT_DIR_LIP_STICK_PATH
        /**
         * Returns a literal held in no TYPE_ constant; finderImagesType does the same.
         */
        fun blendDefaultType() = "blend_default_path"
        fun blendLookupTableType() = TYPE_BLEND_LOOKUP_TABLE_PATH
        fun finderImagesType() = "finder_images_path"
        fun teethWhitenType() = TYPE_TEETH_WHITEN_IMG_PATH
        fun rainbowType() = TYPE_RAINBOW_IMG_PATH
    }

    var type: String = TYPE_NONE
    /**
     * Typed Any, so readers must cast it according to type.
     */
    var path: Any? = null
    /**
     * Set only by the list constructor; null after the single-path constructor.
     */
    var paths: List<String>? = null
    var waterMark: String? = null
    var faceDetectPath: String? = null

    constructor(path: Any, type: String) : super() {
        this.type = type
        this.path = path
    }

    constructor(type: String, paths: List<String>, waterMark: String, faceDetectPath: String) : super() {
        this.type = type
        this.paths = paths
        this.waterMark = waterMark
        this.faceDetectPath = faceDetectPath
    }

}
