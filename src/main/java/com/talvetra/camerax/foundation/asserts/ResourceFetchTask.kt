/*
 * Describes one downloadable resource whose folder comes from
 * ResourceFetchTaskFactory.getFinalDir, built from type, directory name, resource id and version.
 * The ZipResourceTask base drives the run, and this class supplies the path, the cache test, the
 * cleanup that records the version, and the listener callback.
 */
package com.talvetra.camerax.foundation.asserts

import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.FileUtils
import java.io.File

class ResourceFetchTask(
    private val type: Int,
    name: String,
    url: String,
    remote: Boolean,
    private val version: Int,
    private val resourceId: String
) : ZipResourceTask(url, remote) {

    private var resourceName: String = ""

    init {
        resourceName = name
    }

    override fun buildPath(isZip: Boolean): String {
        return ResourceFetchTaskFactory.getFinalDir(type, resourceName, version, resourceId)
    }

    override fun checkCache(): Boolean {
        var isExist = false

        // an unusable cache dir is cleared so the resource gets fetched again
        val dir = File(buildPath(true))
        if (FileUtils.exists(dir)) {
            isExist = true
        } else {
            FileUtils.delete(dir)
        }
        // Returns true only when the final directory is missing.
        return !isExist
    }

    override fun cleanup() {
        super.cleanup()

        FileUtils.delete(getUnzipDir(isZip))
        FileUtils.delete(getZipFile(isZip))

        // The version is stored as a string keyed by resourceId, after the temporary zip and unzip
        // paths have been deleted.
        UserPreference.setString(resourceId, "" + version)
    }

    override fun notifyStatus(taskResult: Int) {
        listener?.apply {
            // A result of 1 reports success and any other value reports failure; both get the same
            // final directory, because buildPath ignores isZip.
            if (taskResult == 1) onSuccess(if (isZip) zipName else assetName, File(buildPath(isZip)))
            else onFailure(
                if (isZip) zipName else assetName,
                File(buildPath(isZip))
            )
        }
    }
}
