package com.talvetra.camerax.foundation.device

import com.talvetra.camerax.CameraXConstants
import com.talvetra.camerax.foundation.api.beans.AppInfo
import com.talvetra.camerax.foundation.api.beans.LocalResourceBean
import com.talvetra.camerax.foundation.api.beans.PeopleFeatureBean
import com.talvetra.camerax.foundation.api.beans.StyleInfoBean
import com.talvetra.camerax.foundation.asserts.ResourceFetchTaskFactory
import com.talvetra.camerax.foundation.gui.view.animation.AnimationParams
import com.talvetra.camerax.foundation.util.IReadJsonFromFileListener
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils
import com.talvetra.mdlog.MDLog
import org.mozilla.javascript.Function
import java.io.File
import java.io.InputStreamReader

/**
 * Reads the unpacked resources: the UI packs (files/localui/<id>/<version>, or a newer one the
 * server sent to files/local_guild/<id>/<version>), the style packs (files/style/<id>/<version>)
 * and the face label script (assets/triangulation/script.js).
 */
object StyleInfoManager {

    private const val manifestName = "manifest.json"

    /** What the face label script gives for one face. */
    class FaceJsConfig {
        var skinIntensity: Float = 0f
        var labelInfoBean: AnimationParams? = null
    }

    /**
     * The folder of the UI pack [id], ending with a separator; the icons are <item id>@2x.png in
     * it. A pack the server sent wins over the bundled one.
     */
    fun getResourceDir(id: String): String {
        val dir = newestVersion(MediaConstants.dirNameType14, id) ?: newestVersion(MediaConstants.dirNameType11, id)
            ?: File(ResourceFetchTaskFactory.getFinalDir(11, MediaConstants.dirNameType11, 0, id))
        return dir.absolutePath + File.separator
    }

    fun getResourcePath(id: String) = getResourceDir(id)

    fun getLocalPath(id: String) = getResourceDir(id)

    /** The list file of version [version] of the server's UI pack [id]. */
    fun getResourcePath(id: String, version: String): String {
        return ResourceFetchTaskFactory.getDir(14, MediaConstants.dirNameType14) + File.separator + id +
                File.separator + version + File.separator + manifestName
    }

    /** The items of the UI pack [id]; null when it is not unpacked yet or its list can't be read. */
    fun getLocalResource(id: String): LocalResourceBean? {
        val file = File(getResourceDir(id), manifestName)
        if (!file.isFile) return null
        return try {
            JsonUtils.fromJson(FileUtils.readString(file), LocalResourceBean::class.java)
        } catch (e: Exception) {
            MDLog.printErrStackTrace(CameraXConstants.logTag, e)
            null
        }
    }

    fun getLocalResourceBean(id: String) = getLocalResource(id)

    /**
     * The config of version [styleVersion] of style [styleID] (the newest one when that version is
     * not there); null when the style is not unpacked. The packs hold one config for every face,
     * so age and gender don't change it.
     */
    fun getStyleInfo(styleID: String, styleVersion: Int, age: Int, gender: Int): StyleInfoBean? {
        val key = MediaConstants.dirNameType5
        val dir = File(ResourceFetchTaskFactory.getFinalDir(5, key, styleVersion, styleID))
        val config = File(if (dir.isDirectory) dir else newestVersion(key, styleID) ?: return null,
                MediaConstants.configFileName)
        if (!config.isFile) return null
        return try {
            JsonUtils.parseStyleInfo(FileUtils.readString(config))
        } catch (e: Exception) {
            MDLog.printErrStackTrace(CameraXConstants.logTag, e)
            null
        }
    }

    /** Reads the style of [netBean] off the main thread and hands it to [listener]. */
    fun loadStyle(netBean: BeautyNetBean, age: Int, gender: Int, listener: IReadJsonFromFileListener) {
        ThreadPools.rightNowExecutor.execute {
            listener.readFinished(netBean, getStyleInfo(netBean.id, netBean.version, age, gender))
        }
    }

    /** Skin smoothing and label texts the face label script gives for a face; null if it fails. */
    fun getFaceJsConfig(age: Int, gender: Int, faceShape: Int, skinQuality: Float): FaceJsConfig? {
        val json = runFaceScript(PeopleFeatureBean(age, gender, faceShape, skinQuality,
                AppInfo(AppContextHolder.getLanguage(), "inhouse"))) ?: return null
        return try {
            JsonUtils.fromJson(json, FaceJsConfig::class.java)
        } catch (e: Exception) {
            MDLog.printErrStackTrace(CameraXConstants.logTag, e)
            null
        }
    }

    /** The age and gender label of a face, or "null" when the script gives none. */
    fun getGenderAgeText(age: Int, gender: Int): String {
        val text = getFaceJsConfig(age, gender, 0, 5f)?.labelInfoBean?.cancelText
        return if (text.isNullOrEmpty()) "null" else text
    }

    /** Calls the script's cxGetConfiguration(features); its JSON answer, or null. */
    private fun runFaceScript(features: PeopleFeatureBean): String? {
        val rhino = org.mozilla.javascript.Context.enter()
        try {
            // interpreted: Android can't load the bytecode Rhino would generate
            rhino.optimizationLevel = -1
            val scope = rhino.initStandardObjects()
            AppContextHolder.getContext().assets.open("triangulation/script.js").use {
                rhino.evaluateReader(scope, InputStreamReader(it), "script.js", 1, null)
            }
            val function = scope.get("cxGetConfiguration", scope) as? Function ?: return null
            return org.mozilla.javascript.Context.toString(function.call(rhino, scope, scope, arrayOf<Any>(features)))
        } catch (e: Exception) {
            MDLog.printErrStackTrace(CameraXConstants.logTag, e)
            return null
        } finally {
            org.mozilla.javascript.Context.exit()
        }
    }

    /** files/<key>/<id>/<newest version>, or null when no version is there. */
    private fun newestVersion(key: String, id: String): File? {
        return File(ResourceFetchTaskFactory.getDir(5, key), id).listFiles()
                ?.filter { it.isDirectory && it.name.toLongOrNull() != null }
                ?.maxBy { it.name.toLong() }
    }
}
