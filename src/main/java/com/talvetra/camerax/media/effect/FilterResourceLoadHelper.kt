/*
 * Builds file paths for bundled makeup resources and loads the eyelid makeup layer. The four list
 * loaders resolve the same internal resource directory and append fixed file names to it. They
 * return an empty list when that directory is unavailable. loadEyeLidsResource reads a JSON config
 * from a fixed eyelid folder under the app file directory, parses it into the layer's metadata
 * with Gson, and records the folder path on the layer.
 */
package com.talvetra.camerax.media.effect

import com.google.gson.Gson
import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.camerax.media.FilterResourceNames
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.entity.MakeMetaData
import com.talvetra.camerax.media.entity.MakeupLayer
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils
import java.io.File

object FilterResourceLoadHelper {

    fun loadEyesAreaResource(): List<String> {
        val resourceFile = StoragePaths.getResourceFile(AppContextHolder.getAppContext(), MediaConstants.internalKey, MediaConstants.internalResourceKey)
        val path = ArrayList<String>()
        // A null directory yields an empty list, so callers must cope with having no paths.
        resourceFile ?: return path
        // The order is file one, file two, then the common file last.
        path.add(resourceFile.absolutePath + File.separator + FilterResourceNames.getEyesAreaFileOne())
        path.add(resourceFile.absolutePath + File.separator + FilterResourceNames.getEyesAreaFileTwo())
        path.add(resourceFile.absolutePath + File.separator + FilterResourceNames.getCommonFileName())
        return path
    }

    fun loadLipStickResource(): List<String> {
        val resourceFile = StoragePaths.getResourceFile(AppContextHolder.getAppContext(), MediaConstants.internalKey, MediaConstants.internalResourceKey)
        val path = ArrayList<String>()
        resourceFile ?: return path
        path.add(resourceFile.absolutePath + File.separator + FilterResourceNames.getLipStickFileOne())
        // The common file also ends this list, after the lipstick file.
        path.add(resourceFile.absolutePath + File.separator + FilterResourceNames.getCommonFileName())
        return path
    }

    fun loadPupilResource(): List<String> {
        val resourceFile = StoragePaths.getResourceFile(AppContextHolder.getAppContext(), MediaConstants.internalKey, MediaConstants.internalResourceKey)
        val path = ArrayList<String>()
        resourceFile ?: return path
        path.add(resourceFile.absolutePath + File.separator + FilterResourceNames.getPupilFile())
        return path
    }

    fun loadTeethWhitenResource(): List<String> {
        val resourceFile = StoragePaths.getResourceFile(AppContextHolder.getAppContext(), MediaConstants.internalKey, MediaConstants.internalResourceKey)
        val path = ArrayList<String>()
        resourceFile ?: return path
        path.add(resourceFile.absolutePath + File.separator + FilterResourceNames.getTeethFileOne())
        path.add(resourceFile.absolutePath + File.separator + FilterResourceNames.getTeethFileTwo())
        return path
    }

    fun loadEyeLidsResource(): MakeupLayer {

        val eyeLidsMakeupLayer = MakeupLayer()

        val fileDirectory = FileUtils.getFileDirectory(AppContextHolder.getAppContext())
        // The config is read from subfolder "0" of the eyelid folder.
        val path = fileDirectory.absolutePath + File.separator + MediaConstants.localMakeupKey + File.separator + MediaConstants.localEyeLidsKey + File.separator + "0" + File.separator + MediaConstants.configFileName
        if (!FileUtils.isFileExist(path)) {
            // A missing config returns the layer without setting its metadata or path.
            return eyeLidsMakeupLayer
        }
        val file = File(path)
        val bytesFromFile = FileUtils.getBytesFromFile(file)
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        val configJson = String(bytesFromFile)
        // Malformed JSON makes Gson throw, so the caller gets an exception instead of a layer.
        eyeLidsMakeupLayer.metaData = Gson().fromJson<MakeMetaData>(configJson, MakeMetaData::class.java)

        val fileDirectoryLayer = FileUtils.getFileDirectory(AppContextHolder.getAppContext())
        // Same folder as the config, ending with a separator.
        val pathLayer = fileDirectoryLayer.absolutePath + File.separator + MediaConstants.localMakeupKey + File.separator + MediaConstants.localEyeLidsKey + File.separator + "0" + File.separator
        eyeLidsMakeupLayer.path = pathLayer

        return eyeLidsMakeupLayer
    }

}
