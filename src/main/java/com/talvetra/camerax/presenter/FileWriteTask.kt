package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.device.StoragePaths
import java.io.File

// Writes the byte chunks into a file under the storage directory.
internal class FileWriteTask(private val presenter: LoginPresenter, private val data: Array<ByteArray>) : Runnable {

    override fun run() {
        // The file name is read from the presenter when the task runs, not when it is built.
        val file = File(StoragePaths.getCacheDir(), presenter.mFileName)
        presenter.writeFile10K(file, data)
    }
}
