/*
 * Resolves the on-device paths of model files and preset resources after assets are copied. Each
 * method joins a resource directory with a file name, taken either from a JSON config file or from
 * a fixed name in FilterResourceNames. The results are written into shared holders (MediaConfig,
 * RecordManager, SegmentHelper) and posted as AssetsPathEvent instances. For one model group, the
 * paths are also passed to the attached IHomeView. Each public parse method takes a
 * CopyAssetsToAppEvent, but no shown body reads it. Both parseFinderFile and the private
 * parseInternalResource write RecordManager's finderImgPaths.
 */
package com.talvetra.camerax.presenter

import com.core.glcore.util.SegmentHelper
import com.talvetra.camerax.assets.AssetsPathEvent
import com.talvetra.camerax.eventcenter.events.CopyAssetsToAppEvent
import com.talvetra.camerax.foundation.api.beans.FinderConfig
import com.talvetra.camerax.foundation.api.beans.MakeupConfig
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.camerax.media.FilterResourceNames
import com.talvetra.camerax.media.MediaConfig
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.RecordManager
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.frame.presenter.WeakViewPresenter as BasePresenter
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils
import java.io.File

/**
 * The view is held by the base presenter and may be null, so the one view call here uses a safe
 * call.
 */
class HomePresenter : BasePresenter<IHomeView>() {

    override fun attachView(view: IHomeView?) {
        super.attachView(view)
    }

    override fun detachView() {
        super.detachView()
    }

    /**
     * Reads the config files of the model directories and hands the model paths on.
     * @param  [event] not used
     */
    fun parseMakeFile(event: CopyAssetsToAppEvent?) {
        // Every read from dir goes through a safe call, so a missing directory skips that model
        // group and leaves the earlier MediaConfig values as they were.
        var dir = StoragePaths.getResourceFile(AppContextHolder.getAppContext(), MediaConstants.modelKey, MediaConstants.mmcvModelKey)
        // nodeModelPath
        var configData = dir?.run {
            JsonUtils.readJsonFile("$absolutePath${File.separator}${MediaConstants.configFileName}", MakeupConfig::class.java)
        }
        var nodeModelPath = dir?.run {
            // Order matters to consumers: the fd_small entry comes first and the fa entry second.
            // For example, a directory "/m" with fd_small "a" gives "/m/a" as the first entry.
            arrayListOf("$absolutePath${File.separator}${configData!!.fd_small}", "$absolutePath${File.separator}${configData!!.fa}")
        }
        nodeModelPath?.let {
            // When no view is attached, the UI update is skipped but MediaConfig still receives
            // the same list.
            view?.updateRecordPath(it)
            MediaConfig.ageGenderPaths = it
        }

        // dir and configData are reused: the features field comes from the face-features config.
        dir = StoragePaths.getResourceFile(
            AppContextHolder.getAppContext(),
            MediaConstants.modelKey,
            MediaConstants.faceFeaturesKey
        )
        // configData is overwritten with the face-features config. If dir is null, configData
        // becomes null and the featureModelPath block below does not run.
        configData = dir?.run {
            JsonUtils.readJsonFile(
                "$absolutePath${File.separator}${MediaConstants.configFileName}",
                MakeupConfig::class.java
            )
        }
        dir?.let {
            MediaConfig.featureModelPath =
                    "${it.absolutePath}${File.separator}${configData!!.features}"
        }

        // DetectModelPath
        val ageDir = StoragePaths.getResourceFile(
            AppContextHolder.getAppContext(),
            MediaConstants.modelKey,
            MediaConstants.ageModelName
        )
        val genderDir = StoragePaths.getResourceFile(
            AppContextHolder.getAppContext(),
            MediaConstants.modelKey,
            MediaConstants.genderModelName
        )
        // Both directories must exist. If either is missing, videoProcessModelPath keeps its
        // previous value rather than being cleared.
        if (ageDir != null && genderDir != null) {
            val ageConfigData = JsonUtils.readJsonFile(
                "${ageDir.absolutePath}${File.separator}${MediaConstants.configFileName}",
                MakeupConfig::class.java
            )
            val genderConfigData = JsonUtils.readJsonFile(
                "${genderDir.absolutePath}${File.separator}${MediaConstants.configFileName}",
                MakeupConfig::class.java
            )
            // Each entry comes from its own directory's config: the age field from the age config,
            // then the gender field from the gender config, in that order.
            val detectModelPath = arrayListOf(
                "${ageDir.absolutePath}${File.separator}${ageConfigData.age}",
                "${genderDir.absolutePath}${File.separator}${genderConfigData.gender}"
            )
            MediaConfig.videoProcessModelPath = detectModelPath
        }
        // FaceDetectModelPath
        val faceDetectModelDir = StoragePaths.getResourceFile(
            AppContextHolder.getAppContext(),
            MediaConstants.modelKey,
            MediaConstants.imageSegmenterKey
        )
        // configData is reassigned a third time, now with the image-segmenter config.
        configData = faceDetectModelDir?.run {
            JsonUtils.readJsonFile(
                "$absolutePath${File.separator}${MediaConstants.configFileName}",
                MakeupConfig::class.java
            )
        }
        val faceDetectModelPath = faceDetectModelDir?.run {
            // A one-element list is built and index 0 is taken, so the result is just the single
            // sg_model path string.
            arrayListOf("$absolutePath${File.separator}${configData!!.sg_model}").get(0)
        }
        faceDetectModelPath?.let {
            // SegmentHelper and MediaConfig receive the same segmentation path.
            SegmentHelper.setModelPath(it)
            MediaConfig.segmentationModelPath = it
        }
    }

    fun parseFinderFile(event: CopyAssetsToAppEvent?) {
        // "0" is used as the finder ID when no preference is stored.
        val finderID = UserPreference.getString(MediaConstants.finderKey, "0")
        // The layout is <files dir>/<faceFinderKey>/<finderKey>/<finderID>/<configFileName>. The
        // image and watermark paths below reuse the same finder directory.
        val finderConfigFile = File(
            "${FileUtils.getFileDirectory(AppContextHolder.getAppContext()).absolutePath}" +
                    File.separator + MediaConstants.faceFinderKey + File.separator +
                    MediaConstants.finderKey + File.separator + finderID + File.separator + MediaConstants.configFileName
        )
        // The whole file is read as UTF-8 text and then parsed into FinderConfig.
        val configData =
            JsonUtils.fromJson(
                String(FileUtils.getBytesFromFile(finderConfigFile), Charsets.UTF_8),
                FinderConfig::class.java
            )

        val images = arrayListOf<String>()
        // Each image name is resolved against the finder directory, and the config's order is
        // kept.
        configData.images.forEach {
            images.add("${FileUtils.getFileDirectory(AppContextHolder.getAppContext()).absolutePath}" + File.separator + MediaConstants.faceFinderKey + File.separator +
                    MediaConstants.finderKey + File.separator + finderID + File.separator + it)
        }
        val waterMark = "${FileUtils.getFileDirectory(AppContextHolder.getAppContext()).absolutePath}" + File.separator + MediaConstants.faceFinderKey + File.separator +
                MediaConstants.finderKey + File.separator + finderID + File.separator + configData.waterMark

        val facialID = UserPreference.getString(MediaConstants.facialRecognitionKey, "0")
        // This rainbowPath is a directory keyed by the stored facial ID, and it is stored as
        // faceDetectDirPath. It differs from the file path of the same name in
        // parseInternalResource.
        val rainbowPath = "${FileUtils.getFileDirectory(AppContextHolder.getAppContext()).absolutePath}" + File.separator + MediaConstants.faceFinderKey + File.separator +
                MediaConstants.facialRecognitionKey + File.separator + facialID

        RecordManager.getInstance().faceDetectDirPath = rainbowPath
        RecordManager.getInstance().finderImgPaths = images
        RecordManager.getInstance().waterMark = waterMark
        // RecordManager is updated before the event is posted. The event carries the images, the
        // watermark and the directory together.
        EventPoster.post(AssetsPathEvent(AssetsPathEvent.finderType(), images, waterMark, rainbowPath))
    }

    private fun parseFaceBlushDefault() {
        // The blush preset only posts its directory and stores nothing in RecordManager.
        StoragePaths.getResourceFile(AppContextHolder.getAppContext(), MediaConstants.internalKey, MediaConstants.faceBlushPreset).run {
            EventPoster.post(AssetsPathEvent(absolutePath, AssetsPathEvent.faceBlushType()))
        }
    }

    private fun parseFaceLipStickDefault() {
        StoragePaths.getResourceFile(AppContextHolder.getAppContext(), MediaConstants.internalKey, MediaConstants.moistenLipPreset).run {
            // Unlike blush, the lipstick preset directory is also stored in RecordManager before
            // the event is posted.
            RecordManager.getInstance().defaultLipStickDirPath = absolutePath
            EventPoster.post(AssetsPathEvent(absolutePath, AssetsPathEvent.lipStickType()))
        }
    }

    private fun parseInternalResource() {
        //blendDefaultPath
        StoragePaths.getResourceFile(AppContextHolder.getAppContext(), MediaConstants.internalKey, MediaConstants.internalResourceKey).run {
            // Each resource below follows the same pattern: build a file path under the internal
            // resource directory, store it in RecordManager, then post it with its own type.
            val blendDefaultPath = "${absolutePath}${File.separator}${FilterResourceNames.blendDefaultName()}"
            RecordManager.getInstance().blendDefaultDirPath = blendDefaultPath
            EventPoster.post(AssetsPathEvent(blendDefaultPath, AssetsPathEvent.blendDefaultType()))

            val blendLookupTablePath = "${absolutePath}${File.separator}${FilterResourceNames.blendLookupTableName()}"
            RecordManager.getInstance().blendLookupTablePath = blendLookupTablePath
            EventPoster.post(AssetsPathEvent(blendLookupTablePath, AssetsPathEvent.blendLookupTableType()))

            // The three finder images keep a fixed order of first, second, third. This overwrites
            // any finderImgPaths set by parseFinderFile.
            val blendFinderNamePath = arrayListOf("${absolutePath}${File.separator}${FilterResourceNames.firstFinderImageName()}", "${absolutePath}${File.separator}${FilterResourceNames.secondFinderImageName()}", "${absolutePath}${File.separator}${FilterResourceNames.thirdFinderImageName()}")
            RecordManager.getInstance().finderImgPaths = blendFinderNamePath
            EventPoster.post(AssetsPathEvent(blendFinderNamePath, AssetsPathEvent.finderImagesType()))

            // The two tooth images keep a fixed order of first, then second.
            val toothPath = arrayListOf("${absolutePath}${File.separator}${FilterResourceNames.firstToothImageName()}", "${absolutePath}${File.separator}${FilterResourceNames.secondToothImageName()}")
            RecordManager.getInstance().teethWhitenImgPaths = toothPath
            EventPoster.post(AssetsPathEvent(toothPath, AssetsPathEvent.teethWhitenType()))

            val rainbowPath = "${absolutePath}${File.separator}${FilterResourceNames.rainbowName()}"
            RecordManager.getInstance().rainbowPath = rainbowPath
            EventPoster.post(AssetsPathEvent(rainbowPath, AssetsPathEvent.rainbowType()))
        }
    }

    fun parseInternalFile(event: CopyAssetsToAppEvent?) {
        // The steps run in order: lipstick, then blush, then the internal resource files.
        parseFaceLipStickDefault()
        parseFaceBlushDefault()
        parseInternalResource()
    }

    /** The internal resources are in place (17): the same as parseInternalFile. */
    fun parseInternalResource(event: CopyAssetsToAppEvent?) = parseInternalFile(event)

    fun parseModelFile(event: CopyAssetsToAppEvent?) {

    }

    fun parseLocalBeautyFile(event: CopyAssetsToAppEvent?) {}
}
