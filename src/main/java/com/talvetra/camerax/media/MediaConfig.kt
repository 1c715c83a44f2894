/*
 * Holds process-wide media settings as a singleton: model file paths that callers assign, plus
 * helpers for face data and bundled assets. isFaceValid screens a face parameter by its pose, and
 * compileStyleInfoBean turns a face parameter's warp levels and makeup layers into a style JSON
 * string. The two asset readers load a makeup config and a raw model from the app's asset folder.
 * isLoadFaceFeatures reads featureModelPath; the other methods share no state and need no
 * particular call order.
 */
package com.talvetra.camerax.media

import com.talvetra.camerax.foundation.api.beans.MakeupConfig
import com.talvetra.camerax.foundation.api.beans.StyleInfoBean
import com.talvetra.camerax.foundation.device.GsonUtils
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.foundation.util.MoliveKit
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.math.abs

/**
 * 媒体模块配置信息
 */
object MediaConfig {

    /**
     * Path of the face feature model; while it is empty, isLoadFaceFeatures returns false.
     */
    var featureModelPath = ""

    var segmentationModelPath = ""

    /**
     * This is a var holding a mutable list, so callers can either replace the whole list or edit
     * it in place.
     */
    var ageGenderPaths: MutableList<String> = ArrayList()

    /**
     * Like ageGenderPaths, this list can be replaced or changed in place.
     */
    var videoProcessModelPath: MutableList<String> = ArrayList()

    /** 人脸特征模型已找到时才提取特征 */
    fun isLoadFaceFeatures() = featureModelPath.isNotEmpty()

    /**
     * Returns false for a null parameter, and also when the absolute value of either of the first
     * two Euler angles is above 10. Exactly 10 still passes, so angles starting 10, -10 are valid
     * while 10.5, 0 is not.
     */
    fun isFaceValid(parameter: FaceParameter?): Boolean {
        if (parameter == null) {
            return false
        }
        if (abs(parameter.eulerAngles!![0]) > 10 || abs(parameter.eulerAngles!![1]) > 10) {
            return false
        }
        return true
    }

    /**
     * Builds a StyleInfoBean from the face parameter and returns it serialized as JSON. Metadata
     * is fixed except for the overall smoothing amount, and face adjustments copy warp levels as
     * Doubles. Makeup gets one layer entry per known key present, then skin smoothing and teeth
     * whitening are filled in.
     */
    fun compileStyleInfoBean(faceParameter: FaceParameter): String {
        val bean = StyleInfoBean()
        val metadataBean = StyleInfoBean.MetadataBean()
        // Identifier, title, thumbnail and order are constants, so every call writes the same
        // values whatever the face.
        metadataBean.uuid = "27F9976A-0BCE-4F99-8E38-572D5CAFDDB8"
        metadataBean.title = "自定义"
        metadataBean.isAutomaticallyGeneratedAdaptiveConfiguration = false
        metadataBean.thumbnailURL =
            "https://cdn.example/app/62/33/62337506-FF81-116F-0B05-65C9A9A0DF1A20180411.png"
        metadataBean.order = 5
        // Overall smoothing comes from recommend_skin_smooth, while the skinSmoothingSettings
        // amount below reads skin_smooth, so the two can differ.
        metadataBean.overallSkinSmoothingAmount = faceParameter.xCameraWarpLevelParams.recommend_skin_smooth.toDouble()
        bean.metadata = metadataBean
        val faceAdjustmentsBean = StyleInfoBean.FaceAdjustmentsBean()
        faceAdjustmentsBean.chinLength = faceParameter.xCameraWarpLevelParams.chin_length_.toDouble()
        // Jaw width here and jaw shape below are always written as 0.0 instead of being taken from
        // the warp levels.
        faceAdjustmentsBean.jawWidth = 0.0
        faceAdjustmentsBean.forehead = faceParameter.xCameraWarpLevelParams.forehead_ud_.toDouble()
        faceAdjustmentsBean.shortenFace = faceParameter.xCameraWarpLevelParams.short_face_.toDouble()
        faceAdjustmentsBean.noseLift = faceParameter.xCameraWarpLevelParams.nose_lift_.toDouble()
        faceAdjustmentsBean.noseWidth = faceParameter.xCameraWarpLevelParams.nose_width_.toDouble()
        faceAdjustmentsBean.mouthSize = faceParameter.xCameraWarpLevelParams.lip_size_.toDouble()
        faceAdjustmentsBean.eyeTilt = faceParameter.xCameraWarpLevelParams.eye_tilt_ratio_.toDouble()
        faceAdjustmentsBean.eyeSize = faceParameter.xCameraWarpLevelParams.eye_size_.toDouble()
        faceAdjustmentsBean.noseSize = faceParameter.xCameraWarpLevelParams.nose_size_.toDouble()
        faceAdjustmentsBean.jawShape = 0.0
        faceAdjustmentsBean.noseRidgeWidth = faceParameter.xCameraWarpLevelParams.nose_ridge_width_.toDouble()
        faceAdjustmentsBean.noseTipSize = faceParameter.xCameraWarpLevelParams.nose_tip_size_.toDouble()
        faceAdjustmentsBean.thinFace = faceParameter.xCameraWarpLevelParams.mm_thin_face_.toDouble()
        faceAdjustmentsBean.lipThickness = faceParameter.xCameraWarpLevelParams.lip_thickness_.toDouble()
        faceAdjustmentsBean.faceWidth = faceParameter.xCameraWarpLevelParams.face_width_.toDouble()
        faceAdjustmentsBean.eyebrowThickness = faceParameter.xCameraWarpLevelParams.brows_thickness_.toDouble()
        faceAdjustmentsBean.eyeDistance = faceParameter.xCameraWarpLevelParams.eye_distance_.toDouble()
        bean.faceAdjustments = faceAdjustmentsBean
        val makeupBean = StyleInfoBean.MakeupBean()
        // Layers are appended in a fixed order: lip gloss, eyebrow, eye shadow, eyeliner, eyelash,
        // blush, beauty. A key missing from the map is skipped, so with only blush and lip gloss
        // present the list holds lip gloss first, then blush.
        val layerConfigurationsBeanList = ArrayList<StyleInfoBean.MakeupBean.LayerConfigurationsBean>()
        if (faceParameter.makeUp.layers.containsKey(MakeupLayerKeys.lipGlossKey())) {
            val layer = faceParameter.makeUp.layers[MakeupLayerKeys.lipGlossKey()]
            val layerConfigurationsBean: StyleInfoBean.MakeupBean.LayerConfigurationsBean =
                StyleInfoBean.MakeupBean.LayerConfigurationsBean()
            // Each entry keeps the layer's id, and its value converted to Double becomes the
            // intensity.
            layerConfigurationsBean.layerIdentifier = layer!!.id
            layerConfigurationsBean.intensity = layer.value.toDouble()
            layerConfigurationsBeanList.add(layerConfigurationsBean)
        }
        if (faceParameter.makeUp.layers.containsKey((MakeupLayerKeys.eyebrowKey()))) {
            val layer = faceParameter.makeUp.layers[MakeupLayerKeys.eyebrowKey()]
            val layerConfigurationsBean: StyleInfoBean.MakeupBean.LayerConfigurationsBean =
                StyleInfoBean.MakeupBean.LayerConfigurationsBean()
            layerConfigurationsBean.layerIdentifier = layer!!.id
            layerConfigurationsBean.intensity = layer.value.toDouble()
            layerConfigurationsBeanList.add(layerConfigurationsBean)
        }
        if (faceParameter.makeUp.layers.containsKey((MakeupLayerKeys.eyeShadowKey()))) {
            val layer = faceParameter.makeUp.layers[MakeupLayerKeys.eyeShadowKey()]
            val layerConfigurationsBean: StyleInfoBean.MakeupBean.LayerConfigurationsBean =
                StyleInfoBean.MakeupBean.LayerConfigurationsBean()
            layerConfigurationsBean.layerIdentifier = layer!!.id
            layerConfigurationsBean.intensity = layer.value.toDouble()
            layerConfigurationsBeanList.add(layerConfigurationsBean)
        }
        if (faceParameter.makeUp.layers.containsKey((MakeupLayerKeys.eyelinerKey()))) {
            val layer = faceParameter.makeUp.layers[MakeupLayerKeys.eyelinerKey()]
            val layerConfigurationsBean: StyleInfoBean.MakeupBean.LayerConfigurationsBean =
                StyleInfoBean.MakeupBean.LayerConfigurationsBean()
            layerConfigurationsBean.layerIdentifier = layer!!.id
            layerConfigurationsBean.intensity = layer.value.toDouble()
            layerConfigurationsBeanList.add(layerConfigurationsBean)
        }
        if (faceParameter.makeUp.layers.containsKey((MakeupLayerKeys.eyelashKey()))) {
            val layer = faceParameter.makeUp.layers[MakeupLayerKeys.eyelashKey()]
            val layerConfigurationsBean: StyleInfoBean.MakeupBean.LayerConfigurationsBean =
                StyleInfoBean.MakeupBean.LayerConfigurationsBean()
            layerConfigurationsBean.layerIdentifier = layer!!.id
            layerConfigurationsBean.intensity = layer.value.toDouble()
            layerConfigurationsBeanList.add(layerConfigurationsBean)
        }
        if (faceParameter.makeUp.layers.containsKey((MakeupLayerKeys.blushKey()))) {
            val layer = faceParameter.makeUp.layers[MakeupLayerKeys.blushKey()]
            val layerConfigurationsBean: StyleInfoBean.MakeupBean.LayerConfigurationsBean =
                StyleInfoBean.MakeupBean.LayerConfigurationsBean()
            layerConfigurationsBean.layerIdentifier = layer!!.id
            layerConfigurationsBean.intensity = layer.value.toDouble()
            layerConfigurationsBeanList.add(layerConfigurationsBean)
        }
        if (faceParameter.makeUp.layers.containsKey((MakeupLayerKeys.beautyKey()))) {
            val layer = faceParameter.makeUp.layers[MakeupLayerKeys.beautyKey()]
            val layerConfigurationsBean: StyleInfoBean.MakeupBean.LayerConfigurationsBean =
                StyleInfoBean.MakeupBean.LayerConfigurationsBean()
            layerConfigurationsBean.layerIdentifier = layer!!.id
            layerConfigurationsBean.intensity = layer.value.toDouble()
            layerConfigurationsBeanList.add(layerConfigurationsBean)
        }

        // The makeup bean always receives a list, which stays empty when none of the known keys is
        // present.
        makeupBean.layerConfigurations = layerConfigurationsBeanList
        bean.makeup = makeupBean
        val skinSmoothingSettingsBean = StyleInfoBean.SkinSmoothingSettingsBean()
        skinSmoothingSettingsBean.amount = faceParameter.xCameraWarpLevelParams.skin_smooth.toDouble()
        skinSmoothingSettingsBean.eyesAreaAmount = faceParameter.xCameraWarpLevelParams.eyesAreaAmount.toDouble()
        // Nasolabial fold smoothing is fixed at 0.0; only the overall and eye area amounts follow
        // the face parameter.
        skinSmoothingSettingsBean.nasolabialFoldsAreaAmount = 0.0
        bean.skinSmoothingSettings = skinSmoothingSettingsBean
        val teethWhitenSettingsBean = StyleInfoBean.TeethWhitenSettingsBean()
        teethWhitenSettingsBean.amount = faceParameter.xCameraWarpLevelParams.teeth_whiten.toDouble()
        bean.teethWhitenSettings = teethWhitenSettingsBean
        return GsonUtils.toJsonString(bean)
    }

    /**
     * Opens the asset at assetPath and parses it as MakeupConfig JSON. use closes the reader and
     * the asset stream even if parsing throws, and a missing asset makes open throw.
     */
    fun get_mmcvConfig(assetPath: String): MakeupConfig {
        val stream: InputStream = MoliveKit.getResources().assets.open(assetPath)
        return InputStreamReader(stream).use { GsonUtils.fromJson(it, MakeupConfig::class.java) }
    }

    /**
     * Reads the whole asset into memory as one byte array, so the model's full size is held at
     * once.
     */
    fun get_mmcvModel(assetPath: String): ByteArray {
        val stream: InputStream = MoliveKit.getResources().assets.open(assetPath)
        // The buffer holds every byte read from the asset stream.
        val buffer = stream.readBytes()
        // The asset stream is closed here, after all its bytes are read.
        stream.close()
        return buffer
    }
}
