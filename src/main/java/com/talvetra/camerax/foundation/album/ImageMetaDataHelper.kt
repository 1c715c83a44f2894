package com.talvetra.camerax.foundation.album

import android.support.media.ExifInterface
import android.text.TextUtils
import com.xmp.XmpEditor
import com.drew.imaging.ImageMetadataReader
import com.drew.imaging.ImageProcessingException
import com.talvetra.camerax.foundation.api.beans.ImageMakerNoteBean
import com.talvetra.camerax.foundation.api.beans.ImageMetaDataBean
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.gui.beauty.BeautyStyleIds
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.foundation.util.FileUtils
import java.io.File
import java.io.IOException

/**
 * Single shared instance. Each buildImageMetaData call replaces imageMetaData, and the bean it
 * returns is that stored object.
 */
class ImageMetaDataHelper internal constructor() {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageMetaDataHelper() }
    }


    private var imageMetaData: ImageMetaDataBean? = null

    fun buildImageMetaData(
        faces: List<FaceParameter>,
        width: Int,
        height: Int
    ): ImageMetaDataBean {
        imageMetaData = ImageMetaDataBean()
        imageMetaData!!.make = AppConfig.metaDataMake
        imageMetaData!!.softWare = AppConfig.metaDataSoftware
        imageMetaData!!.imageMakerNoteBean = ImageMakerNoteBean()
        imageMetaData!!.imageMakerNoteBean.version = 1
        imageMetaData!!.imageMakerNoteBean.faces = ArrayList()
        for (face in faces) {
            val facesBean = ImageMakerNoteBean.FacesBean()
            facesBean.localIdentifier = face.userId
            facesBean.rawFaceData = face.data10k
            facesBean.name = face.userNickName

            val first = ArrayList<Float>()
            // A null faceBoundArray gives zeros. A non-null one must hold at least four values:
            // indices 0 and 1 form the first pair, 2 and 3 the second.
            first.add(face.faceBoundArray?.get(0) ?: 0f)
            first.add(face.faceBoundArray?.get(1) ?: 0f)
            val second = ArrayList<Float>()
            second.add(face.faceBoundArray?.get(2) ?: 0f)
            second.add(face.faceBoundArray?.get(3) ?: 0f)
            facesBean.faceBounds = ArrayList()
            facesBean.faceBounds.add(first)
            facesBean.faceBounds.add(second)
            val rawFaceInfo = ImageMakerNoteBean.FacesBean.RawFaceInfo()
            // The angles arrive as yaw, pitch, roll at indices 0, 1, 2. When eulerAngles is null,
            // rawFaceInfo keeps its defaults.
            face.eulerAngles?.run {
                rawFaceInfo.pitch = this[1].toDouble()
                rawFaceInfo.roll = this[2].toDouble()
                rawFaceInfo.yaw = this[0].toDouble()
            }
            facesBean.rawFaceInfo = rawFaceInfo
            facesBean.configuration = ImageMakerNoteBean.FacesBean.ConfigurationBean()
            facesBean.configuration.metadata =
                ImageMakerNoteBean.FacesBean.ConfigurationBean.MetadataBean()
            // origin is set only for filter styles; other styles leave it unset.
            if (face.style == BeautyStyleIds.FILTER) {
                facesBean.configuration.metadata.origin = face.styleName
            }
            facesBean.configuration.metadata.title = face.styleId
            facesBean.configuration.metadata.intensity =
                FilterConfigHelper.instance.getStyleProgress(
                    face.userId,
                    face.styleId
                )
            // title keeps styleId as given, while uuid falls back to "custom" when styleId is null
            // or empty.
            facesBean.configuration.metadata.uuid = if (TextUtils.isEmpty(face.styleId)) {
                "custom"
            } else {
                face.styleId
            }
            facesBean.configuration.makeup =
                ImageMakerNoteBean.FacesBean.ConfigurationBean.MakeupBean()
            facesBean.configuration.makeup.layerConfigurations = ArrayList()

            // One layer entry per makeup layer, in the map's iteration order.
            face.makeUp.layers.entries.forEach { entry ->
                val layerConfiguration =
                    ImageMakerNoteBean.FacesBean.ConfigurationBean.MakeupBean.LayerConfigurationsBean()
                layerConfiguration.layerIdentifier = entry.value.id
                layerConfiguration.intensity = entry.value.value.toDouble()
                facesBean.configuration.makeup.layerConfigurations.add(layerConfiguration)
            }
            facesBean.configuration.faceAdjustments =
                ImageMakerNoteBean.FacesBean.ConfigurationBean.FaceAdjustmentsBean()
            facesBean.configuration.faceAdjustments.chinLength =
                face.xCameraWarpLevelParams.chin_length_
            facesBean.configuration.faceAdjustments.jawWidth =
                face.xCameraWarpLevelParams.chin_width_
            facesBean.configuration.faceAdjustments.shortenFace =
                face.xCameraWarpLevelParams.short_face_
            // Always written as 0, whatever the warp parameters hold.
            facesBean.configuration.faceAdjustments.eyeHeight = 0f
            facesBean.configuration.faceAdjustments.forehead =
                face.xCameraWarpLevelParams.forehead_ud_
            facesBean.configuration.faceAdjustments.noseLift =
                face.xCameraWarpLevelParams.nose_lift_
            facesBean.configuration.faceAdjustments.noseWidth =
                face.xCameraWarpLevelParams.nose_width_
            facesBean.configuration.faceAdjustments.mouthSize =
                face.xCameraWarpLevelParams.lip_size_
            facesBean.configuration.faceAdjustments.eyeTilt =
                face.xCameraWarpLevelParams.eye_tilt_ratio_
            facesBean.configuration.faceAdjustments.eyeSize =
                face.xCameraWarpLevelParams.eye_size_
            facesBean.configuration.faceAdjustments.noseSize =
                face.xCameraWarpLevelParams.nose_size_
            facesBean.configuration.faceAdjustments.jawShape =
                face.xCameraWarpLevelParams.chin_size_
            facesBean.configuration.faceAdjustments.noseTipSize =
                face.xCameraWarpLevelParams.nose_tip_size_
            facesBean.configuration.faceAdjustments.noseRidgeWidth =
                face.xCameraWarpLevelParams.nose_ridge_width_
            facesBean.configuration.faceAdjustments.thinFace =
                face.xCameraWarpLevelParams.mm_thin_face_
            facesBean.configuration.faceAdjustments.lipThickness =
                face.xCameraWarpLevelParams.lip_thickness_
            facesBean.configuration.faceAdjustments.faceWidth =
                face.xCameraWarpLevelParams.face_width_
            facesBean.configuration.faceAdjustments.eyebrowThickness =
                face.xCameraWarpLevelParams.brows_thickness_
            facesBean.configuration.faceAdjustments.eyeDistance =
                face.xCameraWarpLevelParams.eye_distance_

            facesBean.configuration.teethWhitenSettings =
                ImageMakerNoteBean.FacesBean.ConfigurationBean.TeethWhitenSettingsBean()
            facesBean.configuration.teethWhitenSettings.amount =
                face.xCameraWarpLevelParams.teeth_whiten
            facesBean.configuration.skinSmoothingSettings =
                ImageMakerNoteBean.FacesBean.ConfigurationBean.SkinSmoothingSettingsBean()
            facesBean.configuration.skinSmoothingSettings.amount =
                face.xCameraWarpLevelParams.skin_smooth
            facesBean.configuration.skinSmoothingSettings.eyesAreaAmount =
                face.xCameraWarpLevelParams.eyesAreaAmount
            // Always written as 0.
            facesBean.configuration.skinSmoothingSettings.nasolabialFoldsAreaAmount = 0f
            imageMetaData!!.imageMakerNoteBean.faces.add(facesBean)
        }

        // Stored as [width, height], in that order.
        imageMetaData!!.imageMakerNoteBean.imageSize = ArrayList()
        imageMetaData!!.imageMakerNoteBean.imageSize.add(width)
        imageMetaData!!.imageMakerNoteBean.imageSize.add(height)
        // Always written as an empty string.
        imageMetaData!!.imageMakerNoteBean.installationID = ""
        return imageMetaData!!
    }

    fun writeImageMetaData(
        file: File,
        metaData: ImageMetaDataBean,
        useXmp: Boolean = true
    ) {
        // A missing file is skipped silently and nothing is written.
        if (file.exists()) {
            if (useXmp) {
                writeImageMetaDataUseXmp(file, metaData)
            } else {
                writeImageMetaDataUseExif(file, metaData)
            }
        }

    }

    /**
     * The maker note goes into the Exif MakerNote tag as JSON. IO errors from ExifInterface are
     * not caught here and reach the caller.
     */
    private fun writeImageMetaDataUseExif(imagePath: File, metaDataBean: ImageMetaDataBean) {
        val exifInterface = ExifInterface(imagePath.absolutePath)
        exifInterface.setAttribute(
            ExifInterface.TAG_MAKER_NOTE,
            JsonUtils.toJson(metaDataBean.imageMakerNoteBean)
        )
        exifInterface.setAttribute(ExifInterface.TAG_MAKE, metaDataBean.make)
        exifInterface.setAttribute(ExifInterface.TAG_SOFTWARE, metaDataBean.softWare)
        exifInterface.saveAttributes()
    }

    private fun writeImageMetaDataUseXmp(imagePath: File, metaDataBean: ImageMetaDataBean) {
        // 写入 xmp
        val xmpSet = XmpEditor()
        // A null JSON result is stored as an empty string.
        xmpSet.setString("note", JsonUtils.toJson(metaDataBean.imageMakerNoteBean) ?: "")
        xmpSet.save(imagePath.absolutePath)

        // 写入 exif
        val exifInterface = ExifInterface(imagePath.absolutePath)
        exifInterface.setAttribute(
            ExifInterface.TAG_MAKE,
            metaDataBean.make
        )
        val software = metaDataBean.softWare
        exifInterface.setAttribute(
            ExifInterface.TAG_SOFTWARE,
            software
        )

        exifInterface.saveAttributes()
    }

    /**
     * A missing path returns an empty bean, the same as a read that found nothing.
     */
    fun readImageMetaData(path: String, useXmp: Boolean = true): ImageMetaDataBean {
        val errData = ImageMetaDataBean()
        if (FileUtils.exists(path)) {
            return if (useXmp) {
                readImageMetaDataUseXmp(File(path))
            } else {
                // Reads the maker note from Exif, matching the non-XMP write path.
                readImageMetaData(File(path))
            }
        }
        return errData
    }

    /**
     * Any failure returns the bean with whatever fields were set before it. A missing MakerNote
     * tag throws inside the loop and ends up here too.
     */
    fun readImageMetaData(file: File): ImageMetaDataBean {
        val data = ImageMetaDataBean()
        return try {
            val metadata =
                ImageMetadataReader.readMetadata(file)
            for (directory in metadata.directories) {
                // Directories are matched by class simple name, ignoring case, rather than by
                // type.
                if ("ExifSubIFDDirectory".equals(
                        directory.javaClass.simpleName,
                        ignoreCase = true
                    )
                ) {
                    // MakerNote tag
                    val byteArray = directory.getByteArray(0x927C)
                    // The tag bytes are decoded as UTF-8 JSON, mirroring the JSON string that
                    // writeImageMetaDataUseExif stores.
                    data.imageMakerNoteBean =
                        JsonUtils.fromJson(
                            String(byteArray, Charsets.UTF_8),
                            ImageMakerNoteBean::class.java
                        )
                }
                if ("ExifIFD0Directory".equals(
                        directory.javaClass.simpleName,
                        ignoreCase = true
                    )
                ) {
                    // Make (0x010F) and Software (0x0131) tags
                    data.make = directory.getString(0x010F)
                    data.softWare = directory.getString(0x0131)
                }

            }
            data
        } catch (e: ImageProcessingException) {
            e.printStackTrace()
            data
        } catch (e: IOException) {
            e.printStackTrace()
            data
        } catch (e: Throwable) {
            // Other errors are swallowed without a trace.
            data
        }
    }

    private fun readImageMetaDataUseXmp(imagePath: File): ImageMetaDataBean {
        val metaDataBean = ImageMetaDataBean()
        return try {

            // If reading the XMP note throws, the Exif read below is skipped, so make and softWare
            // stay unset.
            val xmp = XmpEditor(imagePath.absolutePath)
            metaDataBean.imageMakerNoteBean = JsonUtils.fromJson(
                xmp.getString("note"),
                ImageMakerNoteBean::class.java
            )

            val metadata = ImageMetadataReader.readMetadata(imagePath)
            for (directory in metadata.directories) {
                if ("ExifIFD0Directory".equals(
                        directory.javaClass.simpleName,
                        ignoreCase = true
                    )
                ) {
                    // Make (0x010F) and Software (0x0131) tags
                    metaDataBean.make = directory.getString(0x010F)
                    metaDataBean.softWare = directory.getString(0x0131)
                }

            }
            metaDataBean
        } catch (e: ImageProcessingException) {
            e.printStackTrace()
            metaDataBean
        } catch (e: IOException) {
            e.printStackTrace()
            metaDataBean
        } catch (e: Throwable) {
            // Other errors are swallowed without a trace.
            metaDataBean
        }
    }
}
