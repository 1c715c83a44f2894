/*
 * Maps a TaskInfo to the task that fetches it and works out the directories those tasks write
 * into. The type code picks both the task class and the MediaConstants directory name a
 * ResourceFetchTask uses. getDir and getFinalDir then nest that name under the app's files
 * directory. VersionCheckerTask deletes a getDir directory when a newer version appears, which
 * removes every id and version stored beneath it at once.
 */
package com.talvetra.camerax.foundation.asserts

import com.talvetra.camerax.foundation.statemachine.TaskInfo
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils
import java.io.File

object  ResourceFetchTaskFactory {

    /**
     * The type is read from info.timeout; info.name is the source, info.title the id,
     * info.isEnabled is passed as remote and info.priority as version. Type 1 gets a ZipCacheTask, unknown types throw.
     */
    fun getResourceTask(info: TaskInfo) : ZipResourceTask {
        when(info.timeout) {
            1 ->
                return ZipCacheTask(info.timeout,info.name,info.isEnabled,info.priority,info.title)
            2 ->
                return ResourceFetchTask(info.timeout,MediaConstants.dirNameType2,info.name,info.isEnabled,info.priority,info.title)
            3 ->
                return ResourceFetchTask(info.timeout,MediaConstants.dirNameType3,info.name,info.isEnabled,info.priority,info.title)
            4 ->
                return ResourceFetchTask(info.timeout,MediaConstants.dirNameType4,info.name,info.isEnabled,info.priority,info.title)
            5 ->
                return ResourceFetchTask(info.timeout,MediaConstants.dirNameType5,info.name,info.isEnabled,info.priority,info.title)
            // Types 6 and 7 share one directory name, and type 12 below reuses the type 2 name.
            // Type 9 has no branch here and throws, although getDir and getFinalDir accept it.
            6, 7 ->
                return ResourceFetchTask(info.timeout,MediaConstants.dirNameType6,info.name,info.isEnabled,info.priority,info.title)
            8 ->
                return ResourceFetchTask(info.timeout,MediaConstants.dirNameType8,info.name,info.isEnabled,info.priority,info.title)
            10 ->
                return ResourceFetchTask(info.timeout,MediaConstants.dirNameType10,info.name,info.isEnabled,info.priority,info.title)
            11 ->
                return ResourceFetchTask(info.timeout,MediaConstants.dirNameType11,info.name,info.isEnabled,info.priority,info.title)
            12 ->
                return ResourceFetchTask(info.timeout,MediaConstants.dirNameType2,info.name,info.isEnabled,info.priority,info.title)
            13 ->
                return ResourceFetchTask(info.timeout,MediaConstants.dirNameType13,info.name,info.isEnabled,info.priority,info.title)
            14 ->
                return ResourceFetchTask(info.timeout,MediaConstants.dirNameType14,info.name,info.isEnabled,info.priority,info.title)
            else -> throw Exception("还不支持改类型")
        }

    }

    /**
     * Appends id and version to the type directory, so each version of a resource gets its own
     * folder. For example, name d, id abc and version 3 give <files>/d/abc/3. Types outside 1 to
     * 14 throw.
     */
    fun getFinalDir(type: Int, name: String, version: Int, id: String) : String {
        when(type) {
            1, 2, 3, 4, 5, 6, 7,
            8, 9, 10, 11, 12, 13, 14 -> return getDir(type, name) + File.separator + id + File.separator + version
            else -> throw Exception("还不支持改类型")
        }
    }

    /**
     * The type only limits the accepted range to 1 to 14; the returned path depends on name alone.
     */
    fun getDir(type: Int, name: String) : String {
        when(type) {
            1, 2, 3, 4, 5, 6, 7,
            8, 9, 10, 11, 12, 13, 14 -> return FileUtils.getFileDirectory(AppContextHolder.getContext()).absolutePath + File.separator + name
            else -> throw Exception("还不支持改类型")
        }
    }
}
