/*
 * Collects the fixed strings, asset paths, default values and sizes the camera media code looks
 * up, all in one singleton object whose properties are set once, in declaration order, when it is
 * first used. Resource keys, directory names and asset-relative model paths are plain strings, and
 * several paths are built by joining earlier values. getSize is the only logic: it fits a width
 * and height to a ratio. Below the constants, getter properties and small functions expose the
 * same values under other names, so each alias always returns its source value.
 */
package com.talvetra.camerax.media

import com.talvetra.camerax.media.utils.AspectRatio
import com.talvetra.camerax.media.utils.Size2
import com.talvetra.foundation.settings.AspectRatioSettings

object MediaConstants {

    val APP_ID: String = ""

    val APP_ID_MPUSH: String = "YOUR_MIPUSH_APP_ID"

    val APP_KEY_MPUSH: String = "YOUR_MIPUSH_APP_KEY"

    /**
     * Resource-type keys run from here to RESOURCE_TYPE_MODAL. The first five are also returned by
     * the get...Key functions further down.
     */
    val RESOURCE_TYPE_FACE: String = "beautyFace"

    val RESOURCE_TYPE_FILTER: String = "filter"

    val RESOURCE_TYPE_MAKEUP: String = "makeup"

    val RESOURCE_TYPE_STYLE: String = "style"

    val RESOURCE_TYPE_EFFECT: String = "specialEffects"

    val RESOURCE_TYPE_UIRESOURCES: String = "uiResources"

    val RESOURCE_TYPE_MODAL: String = "modal"

    /**
     * Directory and model names. The dirNameType getters at the end map resource-task types onto a
     * subset of these.
     */
    val BEAUTIFUL_NAME: String = "beautiful"

    val FACE_FINDER_NAME: String = "face_finder"

    val FILTER_NAME: String = "light_room_filters"

    val MAKEUP_NAME: String = "makeup"

    val MODEL_NAME: String = "model"

    val STYLE_NAME: String = "style"

    val EFFECT_NAME: String = "effect"

    val LOCAL_MAKEUP: String = "local_makeup"

    val LOCAL_UI_NAME: String = "localui"

    val LOCAL_UI_RESOURCE_GUILD: String = "local_guild"

    val INTERNAL_NAME: String = "internal"

    val MMCV_MODEL_NAME: String = "mmcvModel"

    val MMCV_SG_MODEL_NAME: String = "imageSegmenterPrecise"

    val WHITENING_NAME: String = "whitening"

    val FACE_FEATURES_MODEL_NAME: String = "faceFeatures"

    val AGE_MODEL: String = "android_ageV2"

    val GENDER_MODEL: String = "android_genderV2"

    val FINDER_NAME: String = "finder"

    /**
     * Declared var, so unlike the other names it can be reassigned at runtime. No alias below
     * re-exposes it.
     */
    var SKIN_ANALYZE_NAME: String = "skinAnalyze"

    val EFFECT_RAINBOW_NAME: String = "rainbow"

    val LOCAL_EYE_LIDS: String = "local_eye_lids"

    val FACIALRECOGNITION_NAME: String = "FacialRecognition"

    val INTERNAL_FACEBLUSH_DEFAULT_NAME: String = "CXPreset.FaceBlush.Default"

    val INTERNAL_MOISTENLIP_DEFAULT_NAME: String = "CXPreset.MoistenLip.Default"

    val INTERNAL_RESOURCE: String = "Internal.Resource"

    /**
     * File names looked up inside a resource directory, aliased as configFileName and
     * metadataFileName.
     */
    val CONFIG_NAME: String = "config.json"

    val META_DATA_NAME: String = "metadata.json"

    val ASSET_MODEL_DIR: String = "model/"

    /**
     * Property initializers run top to bottom, so ASSET_MODEL_DIR and the model names must stay
     * declared above the paths built from them. For example, ASSET_AGE_DIR becomes
     * "model/android_ageV2/".
     */
    val ASSET_MMCV_MODEL_DIR: String =
        ASSET_MODEL_DIR + "mmcvModel/"

    val ASSET_AGE_DIR: String =
        ASSET_MODEL_DIR + AGE_MODEL + "/"

    val ASSET_GENDER_DIR: String =
        ASSET_MODEL_DIR + GENDER_MODEL + "/"

    val ASSET_FACE_FEATURES: String =
        ASSET_MODEL_DIR + "faceFeatures/"

    val ASSET_IMAGE_SEGMENTER_PRECISE: String =
        ASSET_MODEL_DIR + "imageSegmenterPrecise/"

    val GUILD_EFFECT_RESOURCE_ID: String = "default"

    val GUILD_EFFECT_RESOURCE_FILE_NEME: String = "activity_message"

    /**
     * Defaults for the five face-shape adjustments, all 0.5f. Only EYE_SIZE is re-exposed below,
     * as defaultEyeSize.
     */
    val FACE_WIDTH: Float = 0.5f

    val EYE_SIZE: Float = 0.5f

    val CHIN_LENGTH: Float = 0.5f

    val NOSE_SHAPE: Float = 0.5f

    val LIP_THICKNESS: Float = 0.5f

    /**
     * Default lookup-filter intensity, exposed below as defaultFilterStrength.
     */
    val DEFAULT_LOOK_UP_INTENSITY: Float = 0.7f

    val ASPECT_RATIO_4_3: AspectRatio = AspectRatio.of(4, 3)

    val ASPECT_RATIO_16_9: AspectRatio = AspectRatio.of(16, 9)

    val ASPECT_RATIO_1_1: AspectRatio = AspectRatio.of(1, 1)

    val ASPECT_RATIO_CIRCLE: AspectRatio = AspectRatio.of(1, 1)

    val FACE_DETECT_RATE: Int = 40

    val FACE_METERING_RATE: Int = 20

    val DEFAULT_ASPECT_RATIO: AspectRatio = ASPECT_RATIO_4_3

    /**
     * Read from AspectRatioSettings once, when this object is initialized, so later changes to
     * what getDefaultType returns do not reach this value.
     */
    val DEFAULT_ASPECT_RATIO_TYPE: Int = AspectRatioSettings.getDefaultType()

    val SCREEN_DEFAULT_VALUE: Float = 0.05f

    val FACE_DETECT_DURATION: Int = 3000

    val FACE_ROTATE_PHOTO: Float = 25f

    // Shifting left then right by 4 keeps the low 28 bits, sign-extended.
    fun getSize(width: Int, height: Int, aspectRatio: AspectRatio): Size2 =
        if (width <= height) {
            // Portrait or square input keeps the width and multiplies it by the ratio's float
            // value to get the height; equal sides take this branch. With a ratio whose toFloat is
            // 1.5, a width of 720 gives a height of 1080, and toInt drops any fraction.
            Size2(
                width,
                (width * aspectRatio.toFloat()).toInt() shl 4 shr 4
            )
        } else {
            // Landscape input keeps the height and scales the width by the same factor. With
            // toFloat 1.5, a height of 720 gives a width of 1080. Both branches use the same
            // factor, so when it is above 1 the computed side is always the longer one.
            Size2(
                (height * aspectRatio.toFloat()).toInt() shl 4 shr 4,
                height
            )
        }

    val WEIBO_UID: String = "YOUR_WEIBO_UID"

    /**
     * Target side lengths for each quality tier, aliased below as the low, medium and high picture
     * and preview sides. In each tier the picture side is at least the preview side: 720/540,
     * 1080/540 and 1080/720.
     */
    val BASE_PICTURE_LOW_NUMBER: Int = 720

    val BASE_PREVIEW_LOW_NUMBER: Int = 540

    val BASE_PREVIEW_MEDIUM_NUMBER: Int = 540

    val BASE_PICTURE_MEDIUM_NUMBER: Int = 1080

    val BASE_PICTURE_NUMBER: Int = 1080

    val BASE_PREVIEW_NUMBER: Int = 720

    // Names the callers read, joined to the constants above.
    val appId get() = APP_ID
    /**
     * Takes the same arguments and returns the same result as getSize, with no extra checks.
     */
    fun computeSize(width: Int, height: Int, aspectRatio: AspectRatio) = getSize(width, height, aspectRatio)
    fun getBeautyFaceKey() = RESOURCE_TYPE_FACE
    fun getFilterKey() = RESOURCE_TYPE_FILTER
    fun getMakeupKey() = RESOURCE_TYPE_MAKEUP
    fun getStyleKey() = RESOURCE_TYPE_STYLE
    fun getSpecialEffectsKey() = RESOURCE_TYPE_EFFECT
    val beautifulKey get() = BEAUTIFUL_NAME
    val faceFinderKey get() = FACE_FINDER_NAME
    val lightRoomFiltersKey get() = FILTER_NAME
    val makeupModelKey get() = MAKEUP_NAME
    val modelKey get() = MODEL_NAME
    val styleModelKey get() = STYLE_NAME
    val effectKey get() = EFFECT_NAME
    val localMakeupKey get() = LOCAL_MAKEUP
    val localUiKey get() = LOCAL_UI_NAME
    fun getGuildEffectKey() = LOCAL_UI_RESOURCE_GUILD
    val internalKey get() = INTERNAL_NAME
    val mmcvModelKey get() = MMCV_MODEL_NAME
    val imageSegmenterKey get() = MMCV_SG_MODEL_NAME
    val faceFeaturesKey get() = FACE_FEATURES_MODEL_NAME
    val ageModelName get() = AGE_MODEL
    val genderModelName get() = GENDER_MODEL
    val finderKey get() = FINDER_NAME
    val localEyeLidsKey get() = LOCAL_EYE_LIDS
    val facialRecognitionKey get() = FACIALRECOGNITION_NAME
    val faceBlushPreset get() = INTERNAL_FACEBLUSH_DEFAULT_NAME
    val moistenLipPreset get() = INTERNAL_MOISTENLIP_DEFAULT_NAME
    val internalResourceKey get() = INTERNAL_RESOURCE
    val configFileName get() = CONFIG_NAME
    val metadataFileName get() = META_DATA_NAME
    val mmcvModelPath get() = ASSET_MMCV_MODEL_DIR
    val ageModelPath get() = ASSET_AGE_DIR
    val genderModelPath get() = ASSET_GENDER_DIR
    val faceFeaturesPath get() = ASSET_FACE_FEATURES
    val imageSegmenterPath get() = ASSET_IMAGE_SEGMENTER_PRECISE
    val defaultEyeSize get() = EYE_SIZE
    val defaultFilterStrength get() = DEFAULT_LOOK_UP_INTENSITY
    val aspectRatio4x3 get() = ASPECT_RATIO_4_3
    val aspectRatio16x9 get() = ASPECT_RATIO_16_9
    val aspectRatio1x1 get() = ASPECT_RATIO_1_1
    val aspectRatioCircle get() = ASPECT_RATIO_CIRCLE
    val faceDetectInterval get() = FACE_DETECT_RATE
    val faceDetectDuration get() = FACE_DETECT_DURATION
    val lowPictureSide get() = BASE_PICTURE_LOW_NUMBER
    val mediumPictureSide get() = BASE_PICTURE_MEDIUM_NUMBER
    val highPictureSide get() = BASE_PICTURE_NUMBER
    val lowPreviewSide get() = BASE_PREVIEW_LOW_NUMBER
    val mediumPreviewSide get() = BASE_PREVIEW_MEDIUM_NUMBER
    val highPreviewSide get() = BASE_PREVIEW_NUMBER

    // Directory of each resource-task type under the app files dir (types 6/7 and 2/12 share one).
    val dirNameType2 get() = MODEL_NAME
    val dirNameType3 get() = MAKEUP_NAME
    val dirNameType4 get() = FACE_FINDER_NAME
    val dirNameType5 get() = STYLE_NAME
    val dirNameType6 get() = BEAUTIFUL_NAME
    val dirNameType8 get() = EFFECT_NAME
    val dirNameType10 get() = LOCAL_MAKEUP
    val dirNameType11 get() = LOCAL_UI_NAME
    val dirNameType13 get() = INTERNAL_NAME
    /**
     * Same value that getGuildEffectKey returns, so both names point to one directory.
     */
    val dirNameType14 get() = LOCAL_UI_RESOURCE_GUILD
}
