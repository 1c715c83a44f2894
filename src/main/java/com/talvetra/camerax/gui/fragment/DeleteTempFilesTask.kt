/*
 * Runnable that deletes each existing file whose path is a value in the fragment's savedPaths map.
 */
package com.talvetra.camerax.gui.fragment

import java.io.File

internal class DeleteTempFilesTask(private val fragment: PhotoPreviewFragment) : Runnable{
    override fun run() {
        fragment.savedPaths.forEach {
            var file = File(it.value)
            if(file.exists()){
                file.delete()
            }
        }
    }
}
