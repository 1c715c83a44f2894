package com.talvetra.camerax.config

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.talvetra.camerax.CameraXConstants
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.api.request.ResourceTypeRequest
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.foundation.asserts.ResourceFetchTaskFactory
import com.talvetra.camerax.foundation.asserts.ResourceLoader
import com.talvetra.camerax.foundation.asserts.VersionCheckerTask
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.statemachine.AbsTask
import com.talvetra.camerax.foundation.statemachine.TaskFactory
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.FileUtils
import com.talvetra.mdlog.MDLog
import java.io.File

/**
 * Started once the permissions are granted. It puts the resources the camera needs under
 * files/<type>/<id>/<version>: first the zips bundled in the assets, then the lists the server
 * returns for filters and effects. Each step lists its zips with a [ResourceLoader], turns the list
 * into a [BatchZipTask] and, when every zip is in place, posts its ItemEvent code.
 */
class CopyAssetsToApp : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each step waits for its zips, which are unpacked on the INNER pool, so the steps run
        // on the unbounded pool.
        val executor = ThreadPools.rightNowExecutor
        listOf(
            CopyAssetsTaskOne(this), CopyAssetsTaskTwo(this), CopyAssetsTaskThree(this),
            CopyAssetsTaskFour(this), CopyAssetsTaskFive(this), CopyAssetsTaskSix(this),
            CopyAssetsTaskSeven(this), CopyAssetsTaskEight(this), CopyAssetsTaskNine(this),
            CopyAssetsTaskTen(this), CopyAssetsTaskEleven(this), CopyAssetsTaskTwelve(this)
        ).forEach { executor.execute(it) }
        return START_NOT_STICKY
    }

    companion object {

        /** Bundled filters (type 1); when they are in place the filter list is loaded (18). */
        @JvmStatic
        fun copyAssetsStepOne(app: CopyAssetsToApp) {
            val checker = VersionCheckerTask(1, MediaConstants.lightRoomFiltersKey, assetsVersion(app))
            checker.callbacks.onSucceed = ConditionalStartTask(checker)
            checker.execute()
            val loader = ResourceLoader(MediaConstants.lightRoomFiltersKey)
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = AssetsFilterTask(loader, batch)
            runStep(loader, batch, ReportEvent18Task)
        }

        /** Bundled and server makeup (type 3) (15, 16). */
        @JvmStatic
        fun copyAssetsStepTwo(app: CopyAssetsToApp) {
            val loader = ResourceLoader(MediaConstants.makeupModelKey)
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = MakeupZipListTask(loader, batch)
            runStep(loader, batch, Task15Launcher)
            val netLoader = ResourceLoader(ResourceTypeRequest(MediaConstants.RESOURCE_TYPE_MAKEUP))
            val netBatch = BatchZipTask()
            netLoader.callbacks.onSucceed = ResourceZipListTask(netLoader, netBatch)
            runStep(netLoader, netBatch, NetMakeupReadyEventTask)
        }

        /** Bundled face finders (type 4): parsed for the finder and watermark (5). */
        @JvmStatic
        fun copyAssetsStepThree(app: CopyAssetsToApp) {
            val loader = ResourceLoader(MediaConstants.faceFinderKey)
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = LocalZipListLoader(loader, batch)
            runStep(loader, batch, Task5Launcher)
        }

        /** Bundled styles (type 5): the default style is chosen (8); then the server's styles. */
        @JvmStatic
        fun copyAssetsStepFour(app: CopyAssetsToApp) {
            val loader = ResourceLoader(MediaConstants.styleModelKey)
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = StyleZipListTask(loader, batch)
            runStep(loader, batch, AssetsLoadLauncher(batch))
            val netLoader = ResourceLoader(ResourceTypeRequest(MediaConstants.RESOURCE_TYPE_STYLE))
            val netBatch = BatchZipTask()
            netLoader.callbacks.onSucceed = ResourceFetchTask(netLoader, netBatch)
            runStep(netLoader, netBatch, NoOpTask)
        }

        /** Bundled beauty resources (type 6) (12). */
        @JvmStatic
        fun copyAssetsStepFive(app: CopyAssetsToApp) {
            val loader = ResourceLoader(MediaConstants.beautifulKey)
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = BeautyZipListTask(loader, batch)
            runStep(loader, batch, BeautyReadyEventTask)
        }

        /** Bundled special effects (13), then the server's (type 8). */
        @JvmStatic
        fun copyAssetsStepSix(app: CopyAssetsToApp) {
            val loader = ResourceLoader(MediaConstants.effectKey)
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = ZipEntryListTask(loader, batch)
            runStep(loader, batch, Task13Launcher)
            val netLoader = ResourceLoader(ResourceTypeRequest(MediaConstants.RESOURCE_TYPE_EFFECT))
            val netBatch = BatchZipTask()
            netLoader.callbacks.onSucceed = EffectResourceDownloadTask(netLoader, netBatch)
            runStep(netLoader, netBatch, EmptyRunnable)
        }

        /** Bundled makeup layers (type 10) (10). */
        @JvmStatic
        fun copyAssetsStepSeven(app: CopyAssetsToApp) {
            val loader = ResourceLoader(MediaConstants.localMakeupKey)
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = LocalMakeupZipListTask(loader, batch)
            runStep(loader, batch, LocalMakeupReadyEventTask)
        }

        /** Bundled UI resources (type 11) (11), then the server's UI resources (type 14). */
        @JvmStatic
        fun copyAssetsStepEight(app: CopyAssetsToApp) {
            val loader = ResourceLoader(MediaConstants.localUiKey)
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = LocalUiZipListTask(loader, batch)
            runStep(loader, batch, ReportEvent11Task)
            val netLoader = ResourceLoader(ResourceTypeRequest(MediaConstants.RESOURCE_TYPE_UIRESOURCES))
            val netBatch = BatchZipTask()
            netLoader.callbacks.onSucceed = ResourceDownloadTask(netLoader, netBatch)
            runStep(netLoader, netBatch, IdleRunnable)
        }

        /** Bundled internal resources: whitening, presets, finder and tooth images (type 13) (17). */
        @JvmStatic
        fun copyAssetsStepNine(app: CopyAssetsToApp) {
            val loader = ResourceLoader(MediaConstants.internalKey)
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = WhiteningListRunnable(loader, batch)
            runStep(loader, batch, WhiteningDoneRunnable)
        }

        /** Server filters (type 1): the list is cached and the filters reloaded (9). */
        @JvmStatic
        fun copyAssetsStepTen(app: CopyAssetsToApp) {
            val loader = ResourceLoader(ResourceTypeRequest(MediaConstants.RESOURCE_TYPE_FILTER))
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = ResourceLoadRunnable(loader, batch)
            runStep(loader, batch, NetLoadRunnable(batch))
        }

        /**
         * Bundled face models, then the server's (type 12, kept with the models): read for the
         * recorder (6).
         */
        @JvmStatic
        fun copyAssetsStepEleven(app: CopyAssetsToApp) {
            copyBundledModels(app)
            ModelsReadyEventTask.run()
            val loader = ResourceLoader(ResourceTypeRequest(MediaConstants.RESOURCE_TYPE_MODAL))
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = ModelResourceDownloadTask(loader, batch)
            runStep(loader, batch, ModelsReadyEventTask)
        }

        /** Server beauty resources (type 7), kept for the beauty panel (7). */
        @JvmStatic
        fun copyAssetsStepTwelve(app: CopyAssetsToApp) {
            val loader = ResourceLoader(ResourceTypeRequest(MediaConstants.RESOURCE_TYPE_FACE))
            val batch = BatchZipTask()
            loader.callbacks.onSucceed = ResourceSaveTask(app, loader, batch)
            runStep(loader, batch, Task7Launcher)
        }

        /**
         * Keeps the server's beauty resource list where the beauty panel's loader reads its cache.
         */
        @JvmStatic
        fun copyAssets(app: CopyAssetsToApp, data: ResourceGetBean.DataBean) {
            val bean = ResourceGetBean()
            bean.data = data
            UserPreference.setString(AppConfig.getBeautyFaceCacheKey(), JsonUtils.toJson(bean))
        }

        /**
         * Lists the zips (the loader's success callback fills the batch), then unpacks them and
         * runs [done] once all are in place. A failed list or an empty one ends the step.
         */
        @JvmStatic
        fun runStep(loader: ResourceLoader, batch: BatchZipTask, done: Runnable) {
            TaskFactory.createFailSafeTaskRunner().execute(loader)
            if (loader.stateMachine.current != AbsTask.TaskState.SUCCEED) {
                MDLog.e(CameraXConstants.logTag, "resource list failed: ${loader.error}")
                return
            }
            if (batch.tasks.isNullOrEmpty()) {
                return
            }
            batch.callbacks.onSucceed = done
            TaskFactory.createFailSafeTaskRunner().execute(batch)
        }

        /**
         * assets/model/<name>/<file> to files/model/<name>/0/<file> for each model the presenter
         * reads (version 0 until the server sends one); files already there stay.
         */
        private fun copyBundledModels(app: CopyAssetsToApp) {
            val key = MediaConstants.modelKey
            listOf(MediaConstants.mmcvModelKey, MediaConstants.faceFeaturesKey, MediaConstants.ageModelName,
                    MediaConstants.genderModelName, MediaConstants.imageSegmenterKey).forEach { name ->
                app.assets.list("$key/$name")?.forEach { file ->
                    val dest = File(ResourceFetchTaskFactory.getFinalDir(12, key, 0, name), file)
                    if (!dest.exists()) FileUtils.copyAsset("$key/$name/$file", dest.absolutePath)
                }
            }
        }

        /**
         * The bundled zips belong to the installed app, so its version code is their version.
         */
        private fun assetsVersion(app: CopyAssetsToApp): Int {
            return try {
                app.packageManager.getPackageInfo(app.packageName, 0).versionCode
            } catch (e: Exception) {
                0
            }
        }
    }
}
