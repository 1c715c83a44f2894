/*
 * Describes one recorded clip and derives its video, thumbnail and tracker file paths from its id
 * in temporary storage, storing each path on the item when generated.
 */
package com.talvetra.camerax.media

import android.graphics.Bitmap
import com.core.glcore.util.FileUtil
import com.talvetra.camerax.foundation.device.StoragePaths
import java.io.File
import kotlin.jvm.Transient

/**
 * Equality, hashCode and copy use only constructor properties; body fields such as duration are
 * ignored.
 */
data class VideoItem(var id: String, var createTime: Long, var videoPath: String? = null, var videoWidth: Int? = 0, var videoHeight: Int? = 0, var rotation: Int? = 0) {

    var cameraMoveInfo: String? = null

    var objectMoveInfo: String? = null

    var thumPath: String? = null

    var trackerPath: String? = null

    /**
     * Transient, so JVM serialization skips the bitmap.
     */
    @Transient
    var previewBitmap: Bitmap? = null
    var duration: Long = 0

    var lookupIndex: Int = 0

    var isCanceld: Boolean = false

    /**
     * Deletes via regenerated paths, which also overwrites custom path fields with the id-based
     * ones.
     */
    fun clear() {
        FileUtil.deleteFile(generateVideoPath())
        FileUtil.deleteFile(generateImagePath())
        FileUtil.deleteFile(generateTrackerPath())

    }

    fun generateImagePath(): String {
        val imgPath = StoragePaths.getTempDirPath() + File.separator + "$id.jpg"
        this.thumPath = imgPath
        return imgPath
    }

    fun generateVideoPath(): String {
        val vPath = StoragePaths.getTempVideoDirPath() + File.separator + "$id.mp4"
        this.videoPath = vPath
        return vPath
    }

    fun generateTrackerPath(): String {
        val pPath = StoragePaths.getTempVideoDirPath() + File.separator + "$id.json"
        this.trackerPath = pPath
        return pPath
    }

    companion object {
        var folderPath: String? = null

        fun generateVideoItem(): VideoItem {
            // Items created in the same millisecond share an id and therefore the same files.
            return VideoItem(System.currentTimeMillis().toString(), System.currentTimeMillis())
        }

    }
}
