/*
 * Writes an MMFrame to external storage with Java object serialization, under a file name stamped
 * with the current time. Every I/O error is caught and printed, so callers get no signal that the
 * write failed.
 */
package com.talvetra.camerax.media

import android.os.Environment
import com.momocv.MMFrame
import com.momocv.videoprocessor.VideoInfo
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

object FileHelper {

    val path: String = Environment.getExternalStorageDirectory().absolutePath

    fun saveMMCV(mmcvFrame: MMFrame, mmcvInfo: VideoInfo) {
        val time = System.currentTimeMillis()
        val fileName = "mmcv"
        // With a time of 1000, the file is <storage root>/mmcvmmcvFrame1000.txt. The extension is
        // .txt even though the content is binary serialized data.
        val f = File(path + File.separator + fileName + "mmcvFrame" + time + ".txt")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(f)

            var oos: ObjectOutputStream? = null
            try {
                oos = ObjectOutputStream(fos)
                // MMFrame and everything it references must be serializable. Otherwise writeObject
                // throws NotSerializableException, an IOException that the inner catch prints.
                oos.writeObject(mmcvFrame)
                oos.flush()  //清空缓冲区，把数据都写入文件，这样写入的文件才完整正确
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    oos?.close()
                } catch (e: IOException) {
                    println("oos关闭失败：" + e.message)
                }

            }
        } catch (e: FileNotFoundException) {
            println("找不到文件：" + e.message)
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                println("fos关闭失败：" + e.message)
            }

        }

    }


}
